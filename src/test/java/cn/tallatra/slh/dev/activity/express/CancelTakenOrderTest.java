/*
 * Checks the courier's cancel flow end to end. A sender credited with 10 pays for a same-city
 * order, and the courier takes it through the endpoint. In the app the courier cancels it, is
 * refused without a reason, then gives a reason and free text. The test asserts the toasts, the
 * return to Tab2Activity, the stored status and joined reason, and the sender's balance restored.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class CancelTakenOrderTest {

	@Test
	public void courierCancelsATakenPaidOrderWithAReasonAndTheSenderIsRefunded() {
		String courier = Courier.account(true), sender = Courier.account(false);
		BackendServer.current.credit(sender, 10);
		long id = Courier.order(sender, 1, true);
		Courier.postAs(courier, "orderDetailsApp/takeOrder", "id", id);
		// A balance of 0 shows the full 10 went into the order before cancelling, so the final 10
		// can only come from the refund.
		assertEquals(0.0, BackendServer.current.balance(sender), 0.001);
		AppDriver app = Courier.courierApp(courier);
		app.click("waitOrder");
		app.tapRow("listView", Courier.row(app, id));
		app.click("cancel");
		app.click("confirm_button");
		assertTrue(app.top() instanceof ReceivingOrderCancelOrderActivity);

		app.click("submit");
		assertEquals("请选择取消原因", app.toast());
		app.click("my_cancel_container");
		app.tapText("联系不上发货人");
		app.type("other", "电话一直无人接听").click("submit");
		assertEquals("订单已取消", app.toast());
		assertTrue(app.top() instanceof Tab2Activity);
		assertEquals(8, BackendServer.current.orderStat(id));
		// The stored reason is the picked option and the typed text joined by a comma.
		assertEquals("联系不上发货人,电话一直无人接听", BackendServer.current.cancelReason(id));
		assertEquals(10.0, BackendServer.current.balance(sender), 0.001);
	}
}
