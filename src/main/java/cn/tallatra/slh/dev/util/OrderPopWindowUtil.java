/*
 * Shows a non-cancelable order dialog whose link opens the order tab of MainTabActivity and whose
 * close button dismisses it. A single shared instance from getInstance keeps the current dialog in
 * mCustomProgressDialog, which hideDiag dismisses and clears.
 */
package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;

/**
 * 订单弹窗
 * 
 * 
 */
public class OrderPopWindowUtil {
	private static OrderPopWindowUtil orderPopWindowUtil;

	public Dialog mCustomProgressDialog;

	/**
	 * Creates the shared instance lazily on first use and returns it afterwards.
	 */
	public static OrderPopWindowUtil getInstance() {
		if (orderPopWindowUtil == null) {
			orderPopWindowUtil = new OrderPopWindowUtil();
		}
		return orderPopWindowUtil;
	}

	/**
	 * 显示订单弹窗
	 * 
	 * @param ctx 上下文
	 */
	public void showOrderPopWindow(final Context ctx) {
		// A new dialog replaces the field on each call; the close button dismisses whichever
		// dialog the field holds when it is clicked.
		mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
		mCustomProgressDialog.setContentView(R.layout.order_dialog);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mCustomProgressDialog.setCancelable(false);
		Window win = mCustomProgressDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		TextView tv_seeOtherOrder = (TextView)mCustomProgressDialog
				.findViewById(R.id.seeOtherOrder);
		tv_seeOtherOrder.setOnClickListener(new OnClickListener() {
			    
			@Override
			public void onClick(View v) {
				// The static flags pick tab "1" and type 1 and reset isPushOrder; they are set
				// before startActivity so they are already in place when MainTabActivity starts.
				Tab2Activity.tabType=1;
				MainTabActivity.tabId="1";
				MainTabActivity.isPushOrder=0;
				Intent intent = new Intent(ctx,MainTabActivity.class);
				// NEW_TASK is required because the start goes through the application context,
				// which is not an Activity; the dialog itself is left open.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.getApplicationContext().startActivity(intent);
			}
		});
		TextView tv_close = (TextView) mCustomProgressDialog
				.findViewById(R.id.close);
		tv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiag();
			}
		});

		mCustomProgressDialog.show();
	}

	/**
	 * 隐藏弹窗
	 */
	public void hideDiag() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}
}
