/*
 * Signs a user in with a phone number and password, then opens the main tab screen. The phone
 * field's watcher shows the clear icon only while the field has text, and the eye icon toggles
 * password visibility. Submitting checks only that both fields are non-empty and then sends them
 * through UserRequest.login. The callback copies the returned UserBean into the shared userInfo,
 * registers push tags, saves, and replaces this screen with MainTabActivity.
 */
package cn.tallatra.slh.dev.activity.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

@Inject(value = R.layout.a_login, back = true)
public class LoginActivity extends ClickActivity implements TextWatcher {

	@Inject(R.id.phone)
	private EditText et_phone;

	@Inject(R.id.password)
	private EditText et_password;

	@Inject(click = true, value = R.id.register)
	private TextView tv_register;

	@Inject(click = true, value = R.id.forgetPwd)
	private TextView tv_forgetPwd;

	@Inject(click = true, value = R.id.submit)
	private Button submit;

	@Inject(click = true, value = R.id.icon_close)
	private ImageView iv_icon_close;

	@Inject(click = true, value = R.id.icon_eye)
	private ImageView iv_icon_eye;

	/**
	 * True while the password is shown as plain text. doEye flips it on each tap of the eye icon.
	 */
	private boolean isEye;

	@Inject(R.id.phone_line)
	private View phone_line;

	@Inject(R.id.password_line)
	private View password_line;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.icon_eye:
			doEye();
			break;
		case R.id.register:
			jump2Activity(RegisterActivity.class);
			break;
		case R.id.icon_close:
			doClose();
			break;
		case R.id.forgetPwd:
			jump2Activity(FindPwdActivity.class);
			break;
		}
	}

	/**
	 * Clearing the text triggers onTextChanged, which hides the close icon again.
	 */
	private void doClose() {
		et_phone.setText("");
	}

	/**
	 * Each branch moves the cursor back to the end of the password after setInputType, then swaps
	 * the eye icon to match the new state.
	 */
	private void doEye() {
		if (!isEye) {
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et_password.setSelection(et_password.getText().toString().length());
			iv_icon_eye.setImageResource(R.drawable.ic_eye_click);
			isEye = true;
		} else {
			et_password.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_password.setSelection(et_password.getText().toString().length());
			iv_icon_eye.setImageResource(R.drawable.ic_eye);
			isEye = false;
		}
	}

	/**
	 * Only emptiness is checked here. No phone format or password rule is applied before the login
	 * request.
	 */
	private void doSubmit() {
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			toast("请输入正确的手机号");
		} else {
			String password = et_password.getText().toString();
			if (StringUtil.isEmpty(password)) {
				toast("密码需在6-20位之间");
			} else {
				UserRequest ur = new UserRequest(mContext,
						new BaseRequest.CallBack<UserBean>() {
							@Override
							public void onCallBack(UserBean obj) {
								userInfo.uid = obj.getId();
								userInfo.loginKey = obj.getLoginKey();
								userInfo.phone = obj.getPhone();
								userInfo.nick = obj.getNick();
								userInfo.authStat = obj.getAuthStat();
								userInfo.authType = obj.getAuthType();
								userInfo.realName = obj.getRealName();
								userInfo.type = obj.getType();
								userInfo.head = obj.getHead();
								userInfo.balance = obj.getBalance();
								userInfo.score = obj.getScore();
								userInfo.location = obj.getLocation();
								// Two push tags are built from the uid: "order_" followed by the
								// uid, and the uid converted on its own. For uid 42, the first tag
								// is order_42.
								List<String> tags = new ArrayList<String>();
								tags.add(StringUtil.toString("order_"
										+ userInfo.uid));
								tags.add(StringUtil.toString(Long.valueOf(userInfo.uid)));
								PushManager.setTags(app, tags);
								// Both flags are set to true on every successful login, before
								// userInfo.save() stores them.
								userInfo.order_state = true;
								userInfo.notice_state = true;
								// 设置融云token
								userInfo.rongToken = obj.getRongToken();
								userInfo.save();
								// The static tab fields are reset before the jump, and finish then
								// removes the login screen from the back stack.
								MainTabActivity.tabId = "0";
								MainTabActivity.isPushOrder = 0;
								jump2Activity(MainTabActivity.class);
								finish();
							}
						});
				ur.login(phone, password);
			}
		}
	}

	@Override
	protected void init() {
		// Opens the keyboard on the phone field as soon as the screen is set up, and attaches the
		// watcher that controls the close icon.
		CommonUtil.showKeyboard(et_phone);
		et_phone.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String phone = et_phone.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			// The clear icon is hidden whenever the phone field is empty, including right after
			// doClose.
			iv_icon_close.setVisibility(View.GONE);
		} else {
			iv_icon_close.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
