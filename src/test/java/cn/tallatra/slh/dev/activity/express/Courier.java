/*
 * Builds courier-test fixtures through BackendServer and its HTTP endpoints instead of the UI:
 * fresh accounts, authenticated requests, orders at given stages, and the list row showing an
 * order. postAs logs in again on every call and prepends the uid and loginKey pairs to the
 * caller's key/value fields. The stage helpers chain: delivered builds on pickedUp, which takes a
 * paid order and picks it up with the code from the sender's view.
 */
package cn.tallatra.slh.dev.activity.express;

import android.widget.ListView;

import cn.tallatra.slh.AppDriver;

import backend.BackendServer;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Map;

/** Shared setup for the courier tests: fresh accounts, senders' orders through the stand-in's endpoints, camera results. */
final class Courier {

	static final String PW = "pass1394";

	private Courier() {
	}

	/** A phone with prefix 1394 that has no account yet. */
	static String freshPhone() {
		// Counts up from 13940000000 until userId reports 0 for the number. The loop has no bound
		// and ends only at the first number without an account.
		for (int i = 0;; i++) {
			String p = String.format("1394%07d", i);
			if (BackendServer.current.userId(p) == 0) {
				return p;
			}
		}
	}

	/** A new account; with courier = true a verified, trained courier (setup for jobs other than 1-2). */
	static String account(boolean courier) {
		String phone = freshPhone();
		// Every account shares PW, so later logins need only the phone.
		BackendServer.current.createUser(phone, PW);
		if (courier) {
			BackendServer.current.verifyCourier(phone, true);
			postAs(phone, "locationApp/updateUserLocation", "locationId", 5); // Chengdu, where the orders wait
		}
		return phone;
	}

	/** A courier logged in on the courier tab. */
	static AppDriver courierApp(String phone) {
		return new AppDriver().start().login(phone, PW).tab(1);
	}

	/** POSTs form fields to the stand-in as the app does; the decoded envelope. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> post(String path, Object... kv) {
		// Gson decodes untyped JSON numbers as Double, which is why callers cast to Number and
		// call longValue.
		return new Gson().fromJson(AppDriver.post(path, kv), Map.class);
	}

	/** A login through the stand-in's endpoint: the uid and loginKey fields the app sends. */
	@SuppressWarnings("unchecked")
	static Object[] session(String phone) {
		Map<String, Object> u = (Map<String, Object>) post("userApp/login", "phone", phone, "password", PW).get("result");
		// The result is alternating name/value pairs, ready to be prefixed to a request's own
		// fields.
		return new Object[] {"uid", ((Number) u.get("id")).longValue(), "loginKey", u.get("loginKey")};
	}

	/** POSTs as that user; the decoded envelope. */
	static Map<String, Object> postAs(String phone, String path, Object... kv) {
		// copyOf pads the four session entries with nulls up to the full length, and arraycopy
		// then fills them from index 4. For example, kv {"id", 7} becomes {"uid", u, "loginKey",
		// k, "id", 7}. kv must alternate names and values.
		Object[] all = Arrays.copyOf(session(phone), 4 + kv.length);
		System.arraycopy(kv, 0, all, 4, kv.length);
		return post(path, all);
	}

	/**
	 * A sender's order in Chengdu waiting for a courier (type 1 same-city, 2 national express, 3 help), paid from
	 * the balance when paid (the sender needs the money), else in cash; more: further fields ("pic2", a path). Its id.
	 */
	@SuppressWarnings("unchecked")
	static long order(String sender, int type, boolean paid, Object... more) {
		// Any type other than 1 or 2 selects createHelp.
		String path = type == 1 ? "createCityExpress" : type == 2 ? "createCountryExpress" : "createHelp";
		Object[] kv = {"pickupPoint", "104.0668:30.5728", "pickupAddress", "天府广场",
				"pickupContact", "发货人", "pickupPhone", sender, "deliverPoint", "104.0800:30.5800", "deliverAddress", "春熙路",
				"deliverContact", "收货人", "deliverPhone", RECEIVER, "weight", 1, "expressCompany", "顺丰速运", "note", "帮忙买杯咖啡",
				"baseCost", 15, "payType", paid ? 1 : 5, "password", PW};
		// The extra fields are appended after the defaults, so a caller adds fields such as a
		// picture path without restating the common ones.
		Map<String, Object> r = postAs(sender, "orderDetailsApp/" + path, java.util.stream.Stream.concat(Arrays.stream(kv), Arrays.stream(more)).toArray());
		return ((Number) ((Map<String, Object>) r.get("result")).get("id")).longValue();
	}

	/** The sender's view of an order (orderInfo as its creator: with the pickup code). */
	@SuppressWarnings("unchecked")
	static Map<String, Object> senderView(String sender, long id) {
		return (Map<String, Object>) postAs(sender, "orderDetailsApp/orderInfo", "id", id).get("result");
	}

	/** Orders from that sender taken by that courier through the endpoint (setup: grabbing is its own job). */
	static long[] taken(String courier, String sender, int... types) {
		long[] ids = new long[types.length];
		for (int i = 0; i < types.length; i++) {
			// These orders are unpaid, so the sender needs no credit. The ids are returned in the
			// same order as types.
			ids[i] = order(sender, types[i], false);
			postAs(courier, "orderDetailsApp/takeOrder", "id", ids[i]);
		}
		return ids;
	}

	/** A paid same-city order of that sender, taken and picked up by that courier (setup). */
	static long pickedUp(String courier, String sender) {
		// The credit comes first because the paid order draws on the sender's balance.
		BackendServer.current.credit(sender, 10);
		long id = order(sender, 1, true);
		postAs(courier, "orderDetailsApp/takeOrder", "id", id);
		postAs(courier, "orderDetailsApp/pickupCityExpress", "id", id, "pickupCode", senderView(sender, id).get("pickupCode"));
		return id;
	}

	/** A paid same-city order of that sender, delivered by that courier (setup): the courier has its income. */
	static long delivered(String courier, String sender) {
		long id = pickedUp(courier, sender);
		// The code request is posted before the delivery, which then sends the code BackendServer
		// holds for RECEIVER.
		postAs(courier, "orderDetailsApp/deliverCityExpressCode", "id", id);
		postAs(courier, "orderDetailsApp/deliverCityExpress", "id", id, "deliverCode", BackendServer.current.smsCode(RECEIVER));
		return id;
	}

	static final String RECEIVER = "13949999999";

	/** The list row (data index) showing that order on the current screen, -1 if none. */
	static int row(AppDriver app, long orderId) {
		ListView list = (ListView) app.view("listView");
		// getItem counts header rows, so the scan starts after them and subtracts them from the
		// result. With one header and a match at adapter position 3, it returns 2. Items that are
		// not Maps are skipped, and each Map item must carry a numeric "id".
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Map && ((Number) ((Map<?, ?>) item).get("id")).longValue() == orderId) {
				return i - list.getHeaderViewsCount();
			}
		}
		return -1;
	}
}
