/*
 * Lets a user set a new password by phone. A valid phone number makes the send-code button
 * clickable through the text watcher, and tapping it asks the server for a code and starts the
 * button's countdown in the callback. Submitting checks the phone, a six-character code and the
 * new password in that order, and shows a toast and stops at the first check that fails. On
 * success it opens the login screen and finishes each activity in the shared
 * ApplyActivityContainer.willClearAct list, which init resets to hold only this screen.
 */
package cn.tallatra.slh.dev.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

@Inject(value = R.layout.a_find_pwd, back = true)
public class FindPwdActivity extends ClickActivity implements TextWatcher {

	@Inject(R.id.phone)
	private EditText et_phone;

	@Inject(click = true, value = R.id.submit)
	private Button submit;

	@Inject(R.id.valide)
	private EditText et_valide;

	@Inject(R.id.newPwd)
	private EditText et_newPwd;

	@Inject(click = true, value = R.id.sendValide)
	private WHawkTimerBtn sendValide;

	@Inject(click = true, value = R.id.icon_eye)
	private ImageView iv_icon_eye;

	/**
	 * True while the new password is shown as plain text. doEye flips it on each tap.
	 */
	private boolean isEye;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.sendValide:
			getValide();
			// The keyboard opens on the code field straight after getValide returns, even when the
			// phone was rejected.
			CommonUtil.showKeyboard(et_valide);
			break;
		case R.id.icon_eye:
			doEye();
			break;
		}
	}

	/**
	 * Toggles the new password between visible and masked. After setInputType, each branch moves
	 * the cursor back to the end of the text and swaps the eye icon to match isEye.
	 */
	private void doEye() {
		if (!isEye) {
			et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et_newPwd.setSelection(et_newPwd.getText().toString().length());
			iv_icon_eye.setImageResource(R.drawable.ic_eye_click);
			isEye = true;
		} else {
			et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_newPwd.setSelection(et_newPwd.getText().toString().length());
			iv_icon_eye.setImageResource(R.drawable.ic_eye);
			isEye = false;
		}
	}

	/**
	 * The checks are nested, so only the first failing one shows a toast, and no request is sent
	 * until all pass.
	 */
	private void doSubmit() {
		final String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			toast("请输入手机号");
		} else if (!StringUtil.isPhone(phone)) {
			toast("请输入正确手机号");
		} else {
			String code = et_valide.getText().toString();
			if (StringUtil.isEmpty(code)) {
				toast("请输入验证码");
			} else if (code.length() != 6) {
				toast("请输入正确的验证码");
			} else {
				String password = et_newPwd.getText().toString();
				if (StringUtil.isNotValidePwd(password)) {
					toast("请输入有效密码");
				} else {
					SimpleRequest sr = new SimpleRequest(mContext,
							new BaseRequest.CallBack<String>() {

								@Override
								public void onCallBack(String obj) {
									toast(obj);
									jump2Activity(LoginActivity.class);
									// Finishing the activities in the list after the jump also
									// closes this screen, because init added it to the list.
									for (Activity act : ApplyActivityContainer.willClearAct) {
										act.finish();
									}
								}
							});

					sr.request("userApp/resetPassword", "phone", phone, "code",
							code, "password", password);
				}
			}
		}
	}

	/**
	 * Re-checks the phone itself rather than relying on the button being clickable.
	 */
	private void getValide() {
		final String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			toast("请输入手机号");
		} else if (!StringUtil.isPhone(phone)) {
			toast("请输入正确手机号");
		} else {
			SimpleRequest request = new SimpleRequest(mContext,
					new BaseRequest.CallBack<String>() {

						@Override
						public void onCallBack(String obj) {
							toast(obj);
							sendValide.startDown();
						}
					});
			request.request("userApp/resetPasswordCode", "phone", phone);
		}
	}

	@Override
	protected void init() {
		// A new list replaces whatever another screen stored there, so later finishing covers only
		// this activity and anything added afterwards.
		ApplyActivityContainer.willClearAct = new LinkedList<Activity>();
		ApplyActivityContainer.willClearAct.add(this);
		// The button starts unclickable. Only an edit to the phone field can enable it.
		sendValide.setClickable(false);
		sendValide.setBackgroundResource(R.drawable.validate_clicked_border);
		sendValide.setTextColor(Color.parseColor("#fd7b24"));
		et_phone.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String phone = et_phone.getText().toString();
		// Runs on every edit of the phone field. The button is clickable only while the text is
		// non-empty and passes isPhone, and its text colour switches with that state.
		if (StringUtil.isEmpty(phone) || !StringUtil.isPhone(phone)) {
			sendValide.setClickable(false);
			sendValide.setTextColor(Color.rgb(255, 255, 255));
		} else {
			sendValide.setClickable(true);
			sendValide.setTextColor(Color.parseColor("#fd7b24"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
