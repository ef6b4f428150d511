/*
 * Settings screen that shows the account rows only when a login key is present. Two switches
 * persist notification choices on userInfo and add or remove matching push tags. A cache row
 * clears the cache after confirmation and shows its size. Sign-out stops both request services,
 * wipes the login, removes both push tags and reopens MainTabActivity. refreshCache runs on every
 * resume and after each cache clear, so the size label stays current.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.mine.setting.ChangeLoginPwdActivtiy;
import cn.tallatra.slh.dev.activity.mine.setting.ChangePayPwdActivity;
import cn.tallatra.slh.dev.activity.mine.setting.ChangePhoAActivity;
import cn.tallatra.slh.dev.component.SwitchButton;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.android.pushservice.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Inject(value = R.layout.a_setting, back = true)
public class SettingActivity extends ClickActivity {
	@Inject(R.id.ptqd_switch_btn)
	private SwitchButton ptqd_switch_btn;
	@Inject(R.id.tg_switch_btn)
	private SwitchButton tg_switch_btn;
	@Inject(value = R.id.clear_cache, click = true)
	private View clear_cache;

	@Inject(R.id.cache)
	private TextView cache;

	@Inject(value = R.id.go_update_loginPwd, click = true)
	private LinearLayout ll_go_update_loginPwd;
	@Inject(value = R.id.go_about_us, click = true)
	private LinearLayout ll_go_about_us;
	@Inject(value = R.id.go_update_payPwd, click = true)
	private LinearLayout ll_go_update_payPwd;
	@Inject(value = R.id.go_update_phone, click = true)
	private LinearLayout ll_go_update_phone;
	@Inject(R.id.setting_container)
	private LinearLayout ll_setting_container;
	@Inject(value = R.id.signout, click = true)
	private LinearLayout ll_signout;

	@Override
	protected void init() {
		// The account rows and sign-out are only ever made visible here, never hidden, so without
		// a login key they keep whatever visibility the layout gives them.
		if (StringUtil.isNotEmpty(userInfo.loginKey)) {
			ll_setting_container.setVisibility(View.VISIBLE);
			ll_signout.setVisibility(View.VISIBLE);
		}
		// The switch starts from the persisted userInfo.order_state, and each change is saved
		// right away so it survives restarts.
		tg_switch_btn.setCurrentState(userInfo.order_state);
		tg_switch_btn.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				userInfo.order_state = state;
				userInfo.save();
				if (state) {
					// The tag is the bare uid as text, e.g. uid 42 gives tag "42", which is the
					// same tag doSignout removes.
					List<String> tags = new ArrayList<String>();

					tags.add(StringUtil.toString(Long.valueOf(userInfo.uid)));
					PushManager.setTags(app, tags);
				} else {
					List<String> tags = new ArrayList<String>();

					tags.add(StringUtil.toString(Long.valueOf(userInfo.uid)));
					PushManager.delTags(mContext, tags);
				}
			}
		});

		ptqd_switch_btn.setCurrentState(userInfo.notice_state);
		ptqd_switch_btn.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				userInfo.notice_state = state;
				userInfo.save();
				if (state) {
					// This switch uses a prefixed tag, e.g. uid 42 gives "order_42", so it never
					// collides with the bare-uid tag of tg_switch_btn.
					List<String> tags = new ArrayList<String>();

					tags.add(StringUtil.toString("order_" + userInfo.uid));
					PushManager.setTags(app, tags);
				} else {
					List<String> tags = new ArrayList<String>();

					tags.add(StringUtil.toString("order_" + userInfo.uid));
					PushManager.delTags(mContext, tags);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_update_loginPwd:
			jump2Activity(ChangeLoginPwdActivtiy.class);
			break;

		case R.id.go_update_payPwd:
			jump2Activity(ChangePayPwdActivity.class);
			break;

		case R.id.go_update_phone:
			jump2Activity(ChangePhoAActivity.class);
			break;

		case R.id.clear_cache:
			// Cleaning only happens on confirm; afterwards the same dialog turns into a success
			// notice, and its confirm listener is cleared so tapping OK cannot clean again.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
					.setContentText("确定清理缓存？").setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {

							CommonUtil.cleanAllCache();
							refreshCache();
							sDialog.setTitleText("完成").setContentText("清理缓存完成")
									.setConfirmText("OK").setConfirmClickListener(null)
									.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						}
					}).show();
			break;

		case R.id.go_about_us:
			// AgreementActivity.type is static and must be set before the jump so the new screen
			// reads the about-us variant.
			AgreementActivity.type = AgreementActivity.AgreementType.TypeAboutUsHasPic;
			jump2Activity(AgreementActivity.class);
			break;

		case R.id.signout:
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
					.setContentText("确定注销登录？").setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Both services get their static isStop flag raised and are then
							// stopped, and only after the dialog is dismissed does the local
							// sign-out run.
							Intent service = new Intent(app, RequestService.class);
							Intent i = new Intent(app, RequestService2.class);

							RequestService.isStop = true;
							RequestService2.isStop = true;

							stopService(service);
							stopService(i);
							sDialog.dismiss();
							doSignout();
						}
					}).show();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCache();
	}

	private void doSignout() {
		// keep the uid so the user's push tags can still be removed after it is reset
		long uid = userInfo.uid;
		// The cleared login is only persisted by the save call further down, after the push tags
		// are removed.
		userInfo.loginKey = null;
		userInfo.uid = 0;
		List<String> tags = new ArrayList<String>();

		// Both tags are removed whatever the switches show, e.g. uid 42 removes "order_42" and
		// "42".
		tags.add(StringUtil.toString("order_" + uid));
		tags.add(StringUtil.toString(Long.valueOf(uid)));
		PushManager.delTags(mContext, tags);
		userInfo.save();
		// These statics are read by MainTabActivity, so they must be set before the jump to open
		// it on tab "2" with isPushOrder at 0.
		MainTabActivity.tabId = "2";
		MainTabActivity.isPushOrder = 0;
		jump2Activity(MainTabActivity.class);
		WhawkApplication.application.killBefore();
		finish();
	}

	private void refreshCache() {
		// The byte sizes of both folders are summed and divided by 1024 twice to get megabytes,
		// e.g. 3,145,728 bytes gives 3072.0 KB and then the label "3.00M".
		File folder = new File(Constants.IMG_CACHE_PATH);
		File imgFolder = new File(Constants.SDCARD_IMG_PATH);

		if (folder != null) {

			double size = (CommonUtil.getFileSize(folder) + CommonUtil.getFileSize(imgFolder)) / 1024.0;
			cache.setText(String.format("%.2f", size / 1024) + "M");
		}

	}
}
