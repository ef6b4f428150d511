/*
 * Shows a dialog for entering a payment password and hands the non-empty text to a registered
 * OnSelectPwdListener. The shared instance from getInstance keeps both the dialog and the
 * listener, so setmOnSelectPwdListener must be called before confirm is pressed, and a listener
 * set earlier stays in place for later dialogs until it is replaced. Confirming empty input shows
 * a toast and leaves the dialog open; otherwise the listener runs and the dialog is dismissed.
 */
package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.util.StringUtil;

/**
 * 
 * 解释:输入支付密码dialog
 * 
 */
public class PayPwdUtil {
	private static PayPwdUtil payPwdUtil;
	/**
	 * 支付密码弹窗
	 */
	public Dialog mCustomProgressDialog;
	public OnSelectPwdListener mOnSelectPwdListener;

	public static PayPwdUtil getInstance() {
		if (payPwdUtil == null) {
			payPwdUtil = new PayPwdUtil();
		}
		return payPwdUtil;
	}

	/**
	 * Description:输入支付密码后的回调
	 * 
	 */
	public interface OnSelectPwdListener {
		/**
		 * 返回结果
		 * 
		 * @param pwd
		 *            输入的支付密码
		 */
		public void getPwd(String pwd);
	}

	/**
	 * Replaces any listener registered before; the singleton keeps it across dialogs.
	 */
	public void setmOnSelectPwdListener(
			OnSelectPwdListener mOnSelectPwdListener) {
		this.mOnSelectPwdListener = mOnSelectPwdListener;
	}

	/**
	 * 显示支付密码输入弹窗
	 * @param ctx
	 *            上下文
	 */
	public void showPayPwd(final Context ctx) {
		mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
		mCustomProgressDialog.setContentView(R.layout.pay_pwd_dialog);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Back presses and outside taps leave it open; from within the dialog only confirm with
		// input or cancel closes it.
		mCustomProgressDialog.setCancelable(false);
		Window win = mCustomProgressDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		final EditText et_content = (EditText) mCustomProgressDialog
				.findViewById(R.id.dialog_content);

		TextView mConfirmbtn = (TextView) mCustomProgressDialog
				.findViewById(R.id.dialog_confirm);
		mConfirmbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String password  = et_content.getText().toString();
				if(StringUtil.isEmpty(password)){
					Toast.makeText(ctx, "请输入支付密码", Toast.LENGTH_LONG).show();
					return;
				}else{
					// The listener runs before hideDiag, so mCustomProgressDialog still refers to
					// this dialog during the callback.
					mOnSelectPwdListener.getPwd(password);
					hideDiag();
				}
			}
		});
		TextView mCancelBtn = (TextView) mCustomProgressDialog
				.findViewById(R.id.dialog_cancel);
		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses without calling the listener.
				hideDiag();
			}
		});
		mCustomProgressDialog.show();
	}

	/**
	 * 隐藏支付弹窗
	 */
	public void hideDiag() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}
}
