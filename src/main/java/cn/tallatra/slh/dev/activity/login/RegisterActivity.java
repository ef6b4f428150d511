/*
 * Registers a new account, then signs straight in with the same credentials. An image acts as an
 * agreement checkbox, starting ticked, and a send-code button requests a verification code for the
 * phone and starts its countdown in the callback. Submitting validates agreement, phone, a
 * six-character code, password, a matching confirmation and nickname in that order. It then posts
 * them with the invitation code to userApp/register, and on success runs UserRequest.login, stores
 * the user, sets push tags and opens MainTabActivity. Finally it finishes each activity in
 * ApplyActivityContainer.willClearAct, which init resets to hold this screen.
 */
package cn.tallatra.slh.dev.activity.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Inject(value = R.layout.a_register, back = true)
public class RegisterActivity extends ClickActivity {

	@Inject(R.id.phone)
	private EditText et_phone;

	@Inject(click = true, value = R.id.choice)
	private ImageView iv_choice;

	@Inject(click = true, value = R.id.agreement)
	private TextView tv_agreement;

	@Inject(R.id.valide)
	private EditText et_valide;

	@Inject(click = true, value = R.id.sendValide)
	private WHawkTimerBtn sendValide;

	@Inject(R.id.pwd)
	private EditText et_pwd;

	@Inject(R.id.confirmPwd)
	private EditText et_confirmPwd;

	@Inject(R.id.nickName)
	private EditText et_nickName;

	@Inject(R.id.recommendCode)
	private EditText et_recommendCode;

	@Inject(click = true, value = R.id.submit)
	private Button submit;

	/**
	 * Whether the agreement box is ticked. init sets it to true, and each tap on the image flips
	 * it and its drawable.
	 */
	private boolean isChoice;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.agreement:
			// Sets the shared static type to the register agreement before AgreementActivity is
			// opened.
			AgreementActivity.type = AgreementActivity.AgreementType.TypeRegister;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.sendValide:
			getValide();
			// The keyboard opens on the code field straight after getValide returns, even when the
			// phone was rejected.
			CommonUtil.showKeyboard(et_valide);
			break;
		case R.id.choice:
			if (isChoice) {
				iv_choice.setImageResource(R.drawable.p12_choice);
				isChoice = false;
			} else {
				iv_choice.setImageResource(R.drawable.p12_choice_y);
				isChoice = true;
			}
			break;
		}
	}

	/**
	 * These are fields rather than locals because the nested login callback reads phone and
	 * password when it runs. getValide also writes phone.
	 */
	private String phone;

	private String password;

	private void doSubmit() {
		// The checks run in a fixed order, and the first failure shows its toast. The request is
		// sent only when all of them pass.
		if (!isChoice) {
			toast("请选择同意协议");
		} else {
			phone = et_phone.getText().toString();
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
					password = et_pwd.getText().toString();
					if (StringUtil.isNotValidePwd(password)) {
						toast("请输入有效密码");
					} else {
						String confirmPassword = et_confirmPwd.getText()
								.toString();
						if (StringUtil.isEmpty(confirmPassword)) {
							toast("请输入确认密码");
						} else if (!confirmPassword.equals(password)) {
							toast("确认密码与密码不一致");
						} else {
							String nick = et_nickName.getText().toString();
							if (StringUtil.isEmpty(nick)) {
								toast("请输入昵称");
							} else {
								// The invitation code is not validated and is sent even when
								// empty.
								String invitationCode = et_recommendCode
										.getText().toString();
								SimpleRequest sr = new SimpleRequest(mContext,
										new BaseRequest.CallBack<String>() {
											@Override
											public void onCallBack(String obj) {
												toast(obj);

												// A successful registration starts a second request
												// that logs in with the same phone and password, so
												// the user arrives signed in.
												UserRequest ur = new UserRequest(
														mContext,
														new BaseRequest.CallBack<UserBean>() {

															@Override
															public void onCallBack(
																	UserBean obj) {
																userInfo.uid = obj
																		.getId();
																userInfo.loginKey = obj
																		.getLoginKey();
																userInfo.phone = obj
																		.getPhone();
																userInfo.nick = obj
																		.getNick();
																userInfo.authStat = obj
																		.getAuthStat();
																userInfo.authType = obj
																		.getAuthType();
																userInfo.realName = obj
																		.getRealName();
																userInfo.type = obj
																		.getType();
																userInfo.head = obj
																		.getHead();
																userInfo.balance = obj
																		.getBalance();
																userInfo.score = obj
																		.getScore();
																userInfo.location = obj
																		.getLocation();
																// The push tags come from the uid: one is "order_"
																// plus the uid, the other the uid alone. For uid 7,
																// the first tag is order_7.
																List<String> tags = new ArrayList<String>();
																tags.add(StringUtil
																		.toString("order_"
																				+ userInfo.uid));
																tags.add(StringUtil
																		.toString(Long.valueOf(userInfo.uid)));
																PushManager
																		.setTags(
																				app,
																				tags);

																userInfo.order_state = true;
																userInfo.notice_state = true;
																userInfo.rongToken = obj.getRongToken();
																userInfo.save();
																// The static tab state is reset before the jump, the
																// same way the login screen does it.
																MainTabActivity.tabId = "0";
																MainTabActivity.isPushOrder = 0;
																jump2Activity(MainTabActivity.class);
																// Finishing the list closes this screen and any
																// activity added after init reset the list.
																for (Activity act : ApplyActivityContainer.willClearAct) {
																	act.finish();
																}
															}
														});
												ur.login(phone, password);
											}
										});
								sr.request("userApp/register", "phone", phone,
										"code", code, "password", password,
										"nick", nick, "invitationCode",
										invitationCode);
							}
						}
					}
				}
			}
		}

	}

	private void getValide() {
		phone = et_phone.getText().toString();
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
			request.request("userApp/registerCode", "phone", phone);
		}
	}

	@Override
	protected void init() {
		isChoice = true;
		// Replacing the shared list drops any activities another screen stored there, leaving this
		// screen as its first entry.
		ApplyActivityContainer.willClearAct = new LinkedList<Activity>();
		ApplyActivityContainer.willClearAct.add(this);
	}
}
