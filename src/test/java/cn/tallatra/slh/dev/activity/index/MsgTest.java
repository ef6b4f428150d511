/*
 * Tests the message list. Opening each kind of message leads to its order or web page, editing
 * deletes and clears messages, a pushed new-order notice prompts the user, and taps made before a
 * message's detail arrives do nothing. Messages are seeded on the server: an order taken by a
 * courier, plus notices of types 0 (with a link) and 3 (with none). The list shows them newest
 * first, so row indexes follow creation order backwards.
 */
package cn.tallatra.slh.dev.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.express.OrderReceivingHelpDetailActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MsgTest {

	@Test
	public void senderOpensHisOrderAndAPageThenDeletesAndClearsMessages() throws Exception {
		String phone = Steps.user(0, false), courier = Steps.user(0, true);
		long order = Steps.helpOrder(phone);
		// Taking the order makes the server add a message for the sender, the oldest of the three.
		BackendServer.current.call(courier, "orderDetailsApp/takeOrder", "id", String.valueOf(order));
		BackendServer.current.notice(phone, 0, "周末活动", "http://www.example.com/promo");
		BackendServer.current.notice(phone, 3, "附近有新订单", "");
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		// The red dot on the home screen shows unread messages.
		assertEquals(View.VISIBLE, app.view("point_new_a").getVisibility());
		app.click("msg_container");
		assertEquals(3, app.rows("list_view"));

		// newest first: the new-orders call, the promotion, the order taken
		app.tapRow("list_view", 2);
		app.click("submit");
		assertTrue(app.top() instanceof OrderDetailActivity);
		// `OrderDetailActivity.id` is a static, so it shows which order the message opened.
		assertEquals(order, OrderDetailActivity.id);
		// Two backs leave the order and the message detail, returning to the list.
		app.back();
		app.back();
		app.tapRow("list_view", 1);
		app.click("go_webview");
		assertEquals("http://www.example.com/promo", shadowOf((WebView) app.view("toWeb")).getLastLoadedUrl());
		app.back();
		app.tapRow("list_view", 0);
		app.click("submit");
		// A non-courier tapping a new-order message is asked whether to become a courier.
		// Cancelling stays put.
		assertEquals("需要成为跑腿员才能接单，是否继续", ((cn.pedant.SweetAlert.SweetAlertDialog) AppDriver.dialog()).getContentText());
		app.click("cancel_button");
		app.back();

		app.click("edit");
		app.click("clear");
		// Clearing with nothing checked is refused.
		assertEquals("请选择要删除的消息", app.toast());
		app.clickInRow("list_view", 1, "check_container");
		app.click("clear");
		app.confirm();
		// Checking row 1 and clearing removes just that message.
		assertEquals(2, app.rows("list_view"));
		app.swipeDelete("list_view", 1);
		app.confirm();
		assertEquals(1, app.rows("list_view"));
		app.click("clear");
		app.confirm();
		// The last clear empties the list.
		assertEquals(0, app.rows("list_view"));
		app.back();
		// Leaving and returning to the home tab refreshes it, and with no messages left the dot is
		// hidden.
		app.tab(2).tab(0);
		assertEquals(View.GONE, app.view("point_new_a").getVisibility());
	}

	@Test
	public void courierGrabsFromANewOrderMessageAndGetsThePopUp() throws Exception {
		String courier = Steps.user(0, true);
		long order = Steps.helpOrder(Steps.user(0, false));
		BackendServer.current.notice(courier, 3, "附近有新订单", "");
		AppDriver app = new AppDriver();
		Steps.login(app, courier);
		app.click("msg_container");
		app.tapRow("list_view", 1);
		app.click("submit");
		assertTrue(app.top() instanceof OrderReceivingHelpDetailActivity);
		// Row 1 leads to the waiting help order's detail, recorded in the static id.
		assertEquals(order, OrderReceivingHelpDetailActivity.id);
		app.back();
		app.back();
		app.tapRow("list_view", 0);
		app.click("submit");
		// Row 0 brings up the pop-up whose `seeOtherOrder` button leads to the grab list, as the
		// next test shows.
		assertNotNull(app.view("seeOtherOrder"));
	}

	@Test
	public void aPushedOrderPromptsWhenTheHomeScreenPauses() {
		AppDriver app = new AppDriver();
		Steps.login(app, Steps.user(0, true));
		// A pushed new-order notice makes the prompt appear when the home screen pauses, here on
		// opening messages.
		app.push("附近有新订单");
		app.click("msg_container");
		app.click("seeOtherOrder");
		assertTrue(app.top() instanceof Tab2Activity);

		AppDriver user = new AppDriver();
		Steps.login(user, Steps.user(0, false));
		user.push("附近有新订单");
		user.click("msg_container");
		assertEquals("需要成为跑腿员才能接单，是否继续", ((cn.pedant.SweetAlert.SweetAlertDialog) AppDriver.dialog()).getContentText());
		user.confirm();
		// A non-courier confirming the prompt lands on tab 1, and `isPushOrder` is reset to 0 so
		// the prompt does not repeat.
		assertEquals(1, user.main().getTabHost().getCurrentTab());
		assertEquals(0, MainTabActivity.isPushOrder);
	}

	@Test
	public void tapsBeforeTheDetailArrivesDoNothingThenWork() {
		String phone = Steps.user(0, false);
		BackendServer.current.notice(phone, 0, "周末活动", "http://www.example.com/promo");
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		app.click("msg_container");
		synchronized (BackendServer.current) { // a slow network: the detail has not come back yet
			app.tapRow("list_view", 0);
			app.click("go_webview");
			app.click("submit");
			// While the lock is held, the detail container is shown but its taps have nothing to
			// act on.
			assertEquals(View.VISIBLE, app.view("detail_container").getVisibility());
		}
		// The `look` view appears once the detail arrives, after which the web link works.
		assertTrue(app.waitFor(() -> app.view("look").getVisibility() == View.VISIBLE));
		app.click("go_webview");
		assertEquals("http://www.example.com/promo", shadowOf((WebView) app.view("toWeb")).getLastLoadedUrl());
	}
}
