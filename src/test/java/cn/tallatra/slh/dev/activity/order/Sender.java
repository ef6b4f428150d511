/*
 * Helpers shared by the order tests: they seed accounts, couriers and orders through
 * BackendServer.current and drive the common form steps through AppDriver. Every account's
 * password is "pw" plus phone.substring(7), so 13920000101 gets pw0101, and the tests' pay
 * passwords and the password cityOrder sends rely on that pattern.
 */
package cn.tallatra.slh.dev.activity.order;

import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;

import cn.tallatra.slh.AppDriver;

import backend.BackendServer;

/** Shared steps of the sender tests: an account of one's own, pickers, camera and microphone stand-ins. */
final class Sender {

	private Sender() {
	}

	/** A fresh user in Beijing with that balance, logged in through the home tab. */
	static AppDriver user(String phone, double money) {
		BackendServer.current.createUser(phone, "pw" + phone.substring(7));
		BackendServer.current.setCity(phone, 1);
		// Nothing is credited when money is 0 or less, so such a user keeps the new account's
		// starting balance.
		if (money > 0) {
			BackendServer.current.credit(phone, money);
		}
		return new AppDriver().start().login(phone, "pw" + phone.substring(7));
	}

	/** Setup of another job's result: a verified, trained courier in Beijing; its id. */
	static long courier(String phone) {
		long id = BackendServer.current.createUser(phone, "pw" + phone.substring(7));
		BackendServer.current.verifyCourier(phone, true);
		BackendServer.current.setCity(phone, 1);
		return id;
	}

	/** Sender real-name verification through the form's entry. */
	static void certify(AppDriver app) {
		app.click("go_fahuoCertification");
		app.type("name", "张三");
		app.type("idNumber", "110101199001011234");
		app.click("submit");
	}

	/** Setup through the stand-in's endpoints as that user (the courier side, other jobs' orders); the answer's fields. */
	static java.util.Map<?, ?> call(String phone, String path, Object... kv) {
		// Gson with Object.class turns a JSON object into a map, numbers into Double; any failure,
		// the backend call's included, is rethrown unchecked so tests need no throws clause, and a
		// reply that is not an object gives null.
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Object answer;
		try {
			answer = gson.fromJson(BackendServer.current.call(phone, path, kv), Object.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return answer instanceof java.util.Map ? (java.util.Map<?, ?>) answer : null;
	}

	static long id(java.util.Map<?, ?> answer) {
		// Gson reads JSON numbers as Double, hence the cast to Number before longValue.
		return ((Number) answer.get("id")).longValue();
	}

	/** Setup of another job's result: a same-city order Tiananmen -> Guomao (16.00), created as the app creates it. */
	static long cityOrder(String phone, int payType) {
		return id(call(phone, "orderDetailsApp/createCityExpress",
				"pickupPoint", "116.397500:39.908700", "pickupAddress", "北京市东城区东长安街 天安门", "deliverPoint", "116.460500:39.908800",
				"deliverAddress", "北京市朝阳区建国门外大街1号 国贸", "deliverContact", "李四", "deliverPhone", "13911112222", "weight", 1,
				"worth", 100, "vehicle", 1, "category", 1, "payType", payType, "password", "pw" + phone.substring(7)));
	}

	/** Picks an address through SelectAddressActivity's keyword search and AddrDetailActivity's house number. */
	static void address(AppDriver app, String entry, String keyword, String house) {
		app.click(entry);
		app.type("keyWord", keyword);
		app.settle();
		app.tapRow("list_view", 1); // row 0 is the current city
		app.type("addrSupplement", house);
		app.click("submit");
	}

	/** Sets an OptionsPopupWindow's three wheels as a user turns them, then confirms. */
	static void wheels(AppDriver app, int... values) {
		String[] ids = {"options1", "options2", "options3"};
		// NumberPicker.setValue does not notify its listener, so the listener the popup registered
		// is called by hand with the old and new value, as a user's turn would; values must hold
		// at least three entries.
		for (int i = 0; i < 3; i++) {
			NumberPicker p = (NumberPicker) app.view(ids[i]);
			int old = p.getValue();
			p.setValue(values[i]);
			if (shadowOf(p).getOnValueChangeListener() != null) {
				shadowOf(p).getOnValueChangeListener().onValueChange(p, old, values[i]);
			}
		}
		app.click("btnSubmit");
	}

	/** Enters the pay password in PayPwdUtil's dialog. */
	static void payPassword(AppDriver app, String pw) {
		app.type("dialog_content", pw);
		app.click("dialog_confirm");
	}
}
