/*
 * Helpers shared by these tests for making fresh accounts and orders on the backend server and
 * driving login and the pay-password dialog. Every account gets the password `PW`, and `payPwd` is
 * called with it too, so it serves as both login and pay password.
 */
package cn.tallatra.slh.dev.activity.index;

import cn.tallatra.slh.AppDriver;

import backend.BackendServer;

/** Shared steps of the issue 10/11 job tests: fresh accounts, list rows, dialogs. */
public final class Steps {
	public static final String PW = "pass1393";

	/** A phone number with this developer's prefix that no account has yet. */
	public static String phone() {
		// The number is 11 digits: the prefix plus seven random digits zero-padded by `%07d`. A
		// draw is retried until `userId` returns 0, meaning no account has that number.
		String p;
		do {
			p = "1393" + String.format("%07d", (int) (Math.random() * 1e7));
		} while (BackendServer.current.userId(p) != 0);
		return p;
	}

	/** A fresh user (with that much money; a courier if asked); its phone. */
	public static String user(double money, boolean courier) {
		String p = phone();
		BackendServer.current.createUser(p, PW);
		// Money is credited only when positive, so 0 leaves the account empty.
		if (money > 0) {
			BackendServer.current.credit(p, money);
		}
		// Only courier accounts are verified as couriers on the server.
		if (courier) {
			BackendServer.current.verifyCourier(p, true);
		}
		return p;
	}

	/** Starts the app and logs that user in; the phone. */
	public static String login(AppDriver app, String phone) {
		// The app has to be started before logging in.
		app.start().login(phone, PW);
		return phone;
	}

	/** A help errand paid in cash, waiting for a courier (another job's order, set up through the stand-in); its id. */
	public static long helpOrder(String sender) throws Exception {
		String pay = BackendServer.current.call(sender, "orderDetailsApp/createHelp", "note", "帮我取一份文件", "pickupPoint", "116.3975:39.9087",
				"pickupAddress", "天安门广场", "baseCost", "8", "payType", "5");
		// This pulls the first `"id":` number out of the server's reply. If the reply has none,
		// `replaceAll` returns it unchanged and `parseLong` throws.
		return Long.parseLong(pay.replaceAll(".*?\"id\":(\\d+).*", "$1"));
	}

	/** Enters the pay password in the pay-password dialog. */
	public static void payPwd(AppDriver app, String pw) {
		app.type("dialog_content", pw);
		app.click("dialog_confirm");
	}
}
