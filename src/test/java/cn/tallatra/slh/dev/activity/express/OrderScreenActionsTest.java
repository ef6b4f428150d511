/*
 * Covers the secondary actions on courier order screens: reporting a waiting order, phoning the
 * sender, receiver and support behind a confirmation, and taps made before the order has loaded.
 * Outgoing call intents are read from `app.otherIntents`. Holding the monitor of
 * `BackendServer.current` delays the server's replies, so taps land while a screen still has no
 * order.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class OrderScreenActionsTest {

	@Test
	public void courierReportsAWaitingOrder() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long id = Courier.order(sender, 1, false);
		Tab2Activity.tabType = 1;
		AppDriver app = Courier.courierApp(courier);
		app.tapRow("listView", Courier.row(app, id));
		app.click("inform");
		app.click("dialog_confirm");
		// The reason must be present and between 6 and 200 characters. The 3-character text is
		// refused and the 13-character one is accepted, which also closes the dialog.
		assertEquals("请填写举报原因", app.toast());
		app.type("dialog_content", "太短了").click("dialog_confirm");
		assertEquals("举报原因6~200字符", app.toast());
		app.type("dialog_content", "订单描述与实际物品严重不符").click("dialog_confirm");
		assertEquals("投诉已提交，我们会尽快处理", app.toast());
		assertNull(AppDriver.dialog());
	}

	private static void assertCalled(AppDriver app, String phone) {
		// Only the last recorded intent is checked, so each check must come straight after the
		// confirm that fired its call.
		Intent call = app.otherIntents.get(app.otherIntents.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	@Test
	public void callsFromATakenOrderReachSenderReceiverAndSupportAfterConfirming() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long id = Courier.taken(courier, sender, 1)[0];
		AppDriver app = Courier.courierApp(courier);
		app.click("waitOrder");
		app.tapRow("listView", Courier.row(app, id));
		app.click("getCall");
		app.click("cancel_button");
		// Cancelling the confirmation launches no intent at all.
		assertTrue(app.otherIntents.isEmpty());
		app.click("getCall");
		app.click("confirm_button");
		assertCalled(app, sender);
		app.click("giveCall");
		app.click("confirm_button");
		assertCalled(app, Courier.RECEIVER);
		// The support call is reached by tapping `cancel` and confirming, which opens the screen
		// that holds `customer_service`.
		app.click("cancel");
		app.click("confirm_button");
		app.click("customer_service");
		assertCalled(app, "028-12345678");
	}

	/** Opens the order from the list and taps the view while the stand-in holds its replies (the test holds its lock), then lets the order arrive. */
	private static void tapBeforeTheOrderArrives(AppDriver app, long id, String view) {
		// While this thread holds the server's lock, the order's reply cannot arrive, so the tap
		// happens on a screen without an order and must do nothing.
		synchronized (BackendServer.current) {
			app.tapRow("listView", Courier.row(app, id));
			app.click(view);
		}
		// Once the lock is released, a non-empty `code` field shows the order finally loaded
		// without the earlier tap having broken the screen.
		assertTrue(app.waitFor(() -> !app.text("code").isEmpty()));
		// Going back returns to the list so the next call can open another order.
		app.back();
	}

	@Test
	public void tapsOnAnOrderScreenBeforeItsOrderArrivesDoNothing() {
		String courier = Courier.account(true), sender = Courier.account(false);
		// One order of each state: a waiting help order, a picked-up one, and two taken ones of
		// kinds 1 and 3. Each is checked on its own screen with the button that needs the order.
		long waiting = Courier.order(sender, 3, false), sending = Courier.pickedUp(courier, sender);
		long[] taken = Courier.taken(courier, sender, 1, 3);
		Tab2Activity.tabType = 1;
		AppDriver app = Courier.courierApp(courier);
		tapBeforeTheOrderArrives(app, waiting, "contentPic");
		app.click("waitOrder");
		tapBeforeTheOrderArrives(app, taken[0], "cancel");
		tapBeforeTheOrderArrives(app, taken[1], "inform");
		app.click("waitSend");
		tapBeforeTheOrderArrives(app, sending, "cancel");
	}
}
