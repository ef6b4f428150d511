/*
 * Shows the home-screen ad as a non-cancelable centred dialog, loading the picture through
 * ImageUtil and opening AdDetailActivity with the ad's URL when the picture is tapped. One lazily
 * created instance from getInstance keeps the dialog last shown in mCustomProgressDialog, and
 * hideDiag dismisses and clears that field.
 */
package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.dev.activity.index.AdDetailActivity;
import cn.tallatra.slh.util.ImageUtil;

/**
 * 主页弹窗
 * 
 * 
 */
public class IndexPopWindowUtil {
	private static IndexPopWindowUtil indexPopWindowUtil;

	public Dialog mCustomProgressDialog;

	/**
	 * Creates the shared instance on first call; later calls return the same object and therefore
	 * the same dialog field.
	 */
	public static IndexPopWindowUtil getInstance() {
		if (indexPopWindowUtil == null) {
			indexPopWindowUtil = new IndexPopWindowUtil();
		}
		return indexPopWindowUtil;
	}

	/**
	 * 显示主页广告弹窗,点击图片进入广告详情
	 * 
	 * @param ctx 当前页面
	 * @param pic 广告图片地址
	 * @param url 广告详情地址
	 */
	public void showIndexPopWindow(final Activity ctx, String pic,
			final String url) {
		// Each call builds a new dialog and overwrites the field without dismissing one already
		// showing; the local copy lets this dialog's close handler still reach it.
		mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
		final Dialog dialog = mCustomProgressDialog;
		mCustomProgressDialog.setContentView(R.layout.index_dialog);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Back presses and outside taps leave it open; the close icon or hideDiag dismiss it.
		mCustomProgressDialog.setCancelable(false);
		Window win = mCustomProgressDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		ImageView iv_pic = (ImageView) mCustomProgressDialog
				.findViewById(R.id.pic);
		ImageUtil.simpleLoadImage(ctx, pic, iv_pic, ImageUtil.ImageType.ImageTypeNormal);
		iv_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is passed through a static field on AdDetailActivity before it starts,
				// and the dialog stays open.
				AdDetailActivity.url = url;
				ctx.startActivity(new Intent(ctx, AdDetailActivity.class));
			}
		});
		ImageView iv_close = (ImageView) mCustomProgressDialog
				.findViewById(R.id.close);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each close icon closes its own dialog, also when a newer one has replaced the field.
				if (mCustomProgressDialog == dialog)
					hideDiag();
				else
					dialog.dismiss();
			}
		});

		mCustomProgressDialog.show();
	}

	/**
	 * 隐藏弹窗
	 */
	public void hideDiag() {
		// The null check makes repeated calls do nothing after the first dismissal.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}
}
