/*
 * Brings the app into known account states for other test classes: a user registered through the
 * screens, a server-created user logged in through the login screen, a sign-out followed by a new
 * login, and a passed verification posted directly. The helpers that log in finish by waiting
 * until WhawkApplication.userInfo.uid equals the server's id for the phone, so callers continue
 * only after the login has been applied. Every password is derived from the phone by password().
 */
package cn.tallatra.slh.dev.activity.login;

import static org.junit.Assert.assertTrue;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.data.UserInfo;

import backend.BackendServer;


/** Account steps other tests can reuse: a user registered through the app's screens, direct calls to the stand-in. */
public class Accounts {

	/** Registers phone (password "pass" + last 4 digits) from the home tab through login and register; the app ends logged in. */
	public static AppDriver register(String phone) {
		AppDriver app = new AppDriver().start();
		// The home dialog is not always shown, so "close" is clicked only when one is open.
		if (AppDriver.dialog() != null) {
			app.click("close");
		}
		app.click("login").click("register");
		app.type("phone", phone).click("sendValide");
		String pw = password(phone);
		app.type("valide", BackendServer.current.smsCode(phone)).type("pwd", pw).type("confirmPwd", pw)
				.type("nickName", "昵称" + phone.substring(7)).click("submit");
		assertTrue(app.waitFor(() -> WhawkApplication.userInfo.uid == BackendServer.current.userId(phone)));
		return app;
	}

	/**
	 * substring(7) of an 11-digit phone is its last four digits: 13910000005 gives "pass0005". A
	 * phone shorter than 8 characters throws StringIndexOutOfBoundsException.
	 */
	public static String password(String phone) {
		return "pass" + phone.substring(7);
	}

	/** A user made by the stand-in (another job's setup), logged in through the login screen. */
	public static AppDriver loggedIn(String phone) {
		BackendServer.current.createUser(phone, password(phone));
		AppDriver app = new AppDriver().start().login(phone, password(phone));
		assertTrue(app.waitFor(() -> WhawkApplication.userInfo.uid == BackendServer.current.userId(phone)));
		return app;
	}

	/** From the settings screen: signs out, then logs in from the "me" tab's login entry. */
	public static void signOutAndLogIn(AppDriver app, String phone, String password) {
		// This has to start on the settings screen. After the confirmed sign-out, the "me" tab
		// shows the "login" entry that is clicked next.
		app.click("signout").click("confirm_button").click("login");
		app.type("phone", phone).type("password", password).click("submit");
		assertTrue(app.waitFor(() -> WhawkApplication.userInfo.uid == BackendServer.current.userId(phone)));
	}

	/** Courier verification passed (authStat 3) for the logged-in user, as the verification job's review would leave it. */
	public static void verify() {
		UserInfo me = WhawkApplication.userInfo;
		// The post uses the current uid and loginKey, so a user must already be logged in. The
		// contact name sent here is what MyInfo later shows as the emergency contact.
		AppDriver.post("userApp/updateAuth", "uid", String.valueOf(me.uid), "loginKey", me.loginKey, "realName", "张三", "idCard", "110101199001011234",
				"job", "学生", "authPic1", "a1", "authPic2", "a2", "authPic3", "a3", "contactName", "李四", "contactPhone", "13700000000");
	}
}
