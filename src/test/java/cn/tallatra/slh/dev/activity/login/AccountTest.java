/*
 * Tests the login package's account flows by driving the app's screens with AppDriver against the
 * shared BackendServer.current: registration, login, password reset, sign-out by the user or by a
 * newer login elsewhere, login and pay password changes, and rebinding the phone. Every test uses
 * its own phone number so users created on the shared server never collide. After each login the
 * checks read the static WhawkApplication.userInfo, the push tags and the top activity. Accounts
 * supplies ready logged-in users and the sign-out-then-log-in step, and assertSignedOut holds the
 * state every sign-out must leave.
 */
package cn.tallatra.slh.dev.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.data.UserInfo;
import cn.tallatra.slh.dev.activity.mine.SettingActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.mine.setting.ChangeLoginPwdActivtiy;
import cn.tallatra.slh.dev.activity.mine.setting.ChangePhoAActivity;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.dev.tab.Tab1Activity;

import backend.BackendServer;

import com.baidu.android.pushservice.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AccountTest {

	/**
	 * The same server instance that Accounts uses, so SMS codes and user ids issued during a flow
	 * can be read back and compared with what the app holds.
	 */
	private final BackendServer server = BackendServer.current;

	@Test
	public void registerSendsACodeShowsTheAgreementAndLandsLoggedIn() {
		// Phones in this class end in 0001 to 0007; a number used twice would hit an already
		// registered user on the shared server.
		String phone = "13910000001";
		AppDriver app = new AppDriver().start();
		// This test requires the home dialog to be present and closes it unconditionally, whereas
		// Accounts.register clicks "close" only when AppDriver.dialog() is non-null.
		app.click("close").click("login").click("register");
		assertTrue(app.top() instanceof RegisterActivity);
		app.type("phone", phone).click("sendValide");
		// The code is requested before the form is filled, so server.smsCode(phone) below has a
		// code for this phone to return.
		assertEquals("验证码已发送", app.toast());
		app.click("agreement");
		assertTrue(app.top() instanceof AgreementActivity);
		assertEquals("注册协议", app.text("title"));
		// The title is checked at once but the content is polled, because the agreement text may
		// arrive after the screen is shown.
		assertTrue(app.waitFor(() -> app.text("content").startsWith("注册即表示")));
		app.click("nav_left");
		// The confirm password differs from the password on purpose: the first submit must be
		// refused with the mismatch toast and leave the form filled for the retry.
		app.type("valide", server.smsCode(phone)).type("pwd", "secret1").type("confirmPwd", "secret2").type("nickName", "小明");
		app.click("submit");
		assertEquals("确认密码与密码不一致", app.toast());
		app.type("confirmPwd", "secret1").click("submit");
		// A successful submit leaves the session in the static userInfo, so its uid must equal the
		// id the server gave this phone.
		UserInfo me = WhawkApplication.userInfo;
		assertEquals(server.userId(phone), me.uid);
		assertEquals("小明", me.nick);
		assertTrue(app.top() instanceof Tab1Activity);
		// Registration ends on the first tab, index 0 of the main tab host.
		assertEquals(0, app.main().getTabHost().getCurrentTab());
		// The "order_" + uid push tag is registered on login, and rongToken equals the uid as a
		// string.
		assertTrue(PushManager.getTags().contains("order_" + me.uid));
		assertEquals(String.valueOf(me.uid), me.rongToken);
	}

	@Test
	public void loginChecksThePasswordAndEachLoginIssuesANewKey() {
		String phone = "13910000002";
		server.createUser(phone, "right01");
		// The wrong password keeps the app on LoginActivity, so the following type() fills the
		// same screen's password field.
		AppDriver app = new AppDriver().start().login(phone, "wrong01");
		assertEquals("手机号或密码错误", app.toast());
		assertTrue(app.top() instanceof LoginActivity);
		app.type("password", "right01").click("submit");
		UserInfo me = WhawkApplication.userInfo;
		long uid = server.userId(phone);
		assertEquals(uid, me.uid);
		assertEquals(phone, me.phone);
		// Both tags, "order_" + uid and the bare uid, must be registered; the settings test in
		// MineTest later switches each one off separately.
		assertTrue(PushManager.getTags().containsAll(java.util.List.of("order_" + uid, String.valueOf(uid))));
		assertEquals(String.valueOf(uid), me.rongToken);
		assertTrue(app.top() instanceof Tab1Activity);
		String firstKey = me.loginKey;
		// saved: a restarted app reads the same user back
		UserInfo saved = new UserInfo(WhawkApplication.application);
		saved.load();
		assertEquals(firstKey, saved.loginKey);
		assertEquals(uid, saved.uid);
		AppDriver again = new AppDriver().start();
		me.loginKey = null;
		again.login(phone, "right01");
		// The second login must store a key different from the first, meaning each login issues a
		// new one.
		assertNotEquals(firstKey, WhawkApplication.userInfo.loginKey);
	}

	@Test
	public void aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() {
		String phone = "13910000003";
		server.createUser(phone, "oldpass1");
		AppDriver app = new AppDriver().start();
		app.click("close").click("login").click("forgetPwd");
		assertTrue(app.top() instanceof FindPwdActivity);
		app.type("phone", phone).click("sendValide");
		assertEquals("验证码已发送", app.toast());
		// "123" is not the issued code, so the reset is refused with the code toast before the
		// real code is tried.
		app.type("valide", "123").type("newPwd", "newpass1").click("submit");
		assertEquals("请输入正确的验证码", app.toast());
		app.type("valide", server.smsCode(phone)).click("submit");
		// A finished reset returns to LoginActivity. After that the old password must fail and the
		// new one must log in.
		assertEquals("密码已重置，请重新登录", app.toast());
		assertTrue(app.top() instanceof LoginActivity);
		app.type("phone", phone).type("password", "oldpass1").click("submit");
		assertEquals("手机号或密码错误", app.toast());
		app.type("password", "newpass1").click("submit");
		assertEquals(server.userId(phone), WhawkApplication.userInfo.uid);
	}

	@Test
	public void signingOutStopsServicesClearsTheSessionAndTagsAndOpensTheMeTab() {
		String phone = "13910000004";
		// Accounts.loggedIn creates the user on the server with password(phone) and logs in
		// through the login screen.
		AppDriver app = Accounts.loggedIn(phone);
		long uid = WhawkApplication.userInfo.uid;
		// Tab 2 is the "me" tab. Sign-out asks for confirmation, which confirm_button accepts.
		app.tab(2).click("setting").click("signout");
		app.click("confirm_button");
		// Signing out from settings must land on the "me" tab (2), where the login entry becomes
		// visible again.
		assertSignedOut(app, uid, 2);
		assertEquals(View.VISIBLE, app.view("login").getVisibility());
		assertTrue(RequestService.isStop && RequestService2.isStop);
	}

	@Test
	public void aNewerLoginElsewhereSignsThisDeviceOut() {
		String phone = "13910000005";
		AppDriver app = Accounts.loggedIn(phone);
		long uid = WhawkApplication.userInfo.uid;
		// A login posted straight to the server for the same phone gives that account a newer
		// session. The app's next action, opening tab 2, must then show the elsewhere-login toast
		// and sign out to tab 0.
		AppDriver.post("userApp/login", "phone", phone, "password", Accounts.password(phone));
		app.tab(2);
		assertEquals("已在其他地方登录", app.toast());
		assertSignedOut(app, uid, 0);
	}

	@Test
	public void theLoginPasswordNeedsTheOldOneAndThePayPasswordStartsAsTheLoginOne() {
		String phone = "13910000006";
		AppDriver app = Accounts.loggedIn(phone);
		app.tab(2).click("setting").click("go_update_loginPwd");
		assertTrue(app.top() instanceof ChangeLoginPwdActivtiy);
		// The checks run in order: identical old and new passwords are refused first, then a wrong
		// old password, and only pass0006 (password(phone)) is accepted, which leaves newpass6 as
		// the login password.
		app.type("oldPwd", "newpass6").type("newPwd", "newpass6").click("submit");
		assertEquals("新旧密码不能一致", app.toast());
		app.type("oldPwd", "badpass6").click("submit");
		assertEquals("原密码错误", app.toast());
		app.type("oldPwd", Accounts.password(phone)).click("submit");
		assertEquals("修改成功", app.toast());
		assertTrue(app.top() instanceof SettingActivity);
		// no pay password yet: the login password stands for it
		app.click("go_update_payPwd");
		assertEquals("修改支付密码", app.text("title"));
		// With no pay password set yet, the login password newpass6 is accepted as the old pay
		// password. The second change fails because the pay password is now paypass6.
		app.type("oldPwd", "newpass6").type("newPwd", "paypass6").click("submit");
		assertEquals("修改成功", app.toast());
		app.click("go_update_payPwd").type("oldPwd", "newpass6").type("newPwd", "paypass7").click("submit");
		assertEquals("原支付密码错误", app.toast());
		app.click("nav_left");
		// Logging in with newpass6 after signing out proves the login password change reached the
		// server.
		Accounts.signOutAndLogIn(app, phone, "newpass6");
	}

	@Test
	public void theBoundPhoneChangesAfterCodesToTheOldAndTheNewPhone() {
		String phone = "13910000007", newPhone = "13910000017";
		AppDriver app = Accounts.loggedIn(phone);
		long uid = WhawkApplication.userInfo.uid;
		app.tab(2).click("setting").click("go_update_phone");
		assertTrue(app.top() instanceof ChangePhoAActivity);
		assertEquals(phone, app.text("oldPho"));
		// The old phone is verified with its code read from the server; no send is clicked for it
		// on this screen.
		app.type("yanzm", server.smsCode(phone)).click("next");
		assertEquals("验证成功", app.toast());
		app.type("newPho", newPhone).click("sendValide");
		assertEquals("验证码已发送", app.toast());
		// Submitting the new phone without its code is refused with the enter-code toast.
		app.click("submit");
		assertEquals("请输入验证码", app.toast());
		app.type("yanzm", server.smsCode(newPhone)).click("submit");
		assertEquals("手机号修改成功", app.toast());
		assertTrue(app.top() instanceof SettingActivity);
		// The server maps the new phone to the same uid, so the account moved and no new one was
		// made.
		assertEquals(uid, server.userId(newPhone));
		Accounts.signOutAndLogIn(app, newPhone, Accounts.password(phone));
	}

	/**
	 * Shared post-sign-out check: loginKey is null, uid is 0, neither push tag of the old uid
	 * remains, only one activity is on the stack, and the main tab host shows the given tab.
	 */
	private static void assertSignedOut(AppDriver app, long uid, int tab) {
		UserInfo me = WhawkApplication.userInfo;
		assertNull(me.loginKey);
		assertEquals(0, me.uid);
		assertFalse(PushManager.getTags().contains("order_" + uid) || PushManager.getTags().contains(String.valueOf(uid)));
		assertEquals(1, app.depth());
		assertEquals(tab, app.main().getTabHost().getCurrentTab());
	}
}
