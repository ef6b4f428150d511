/*
 * Drives a courier through delivering an order he has already picked up: a wrong receiver code is
 * refused, then the code the backend texted the receiver completes the delivery. After each step
 * it checks the order status and both balances on the server.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class DeliverTest {

	@Test
	public void courierDeliversWithTheReceiversCodeAndIsPaid() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long id = Courier.pickedUp(courier, sender);
		AppDriver app = Courier.courierApp(courier);
		app.click("waitSend");
		app.tapRow("listView", Courier.row(app, id));
		assertTrue(app.top() instanceof WaitSendDetailActivity);

		app.click("take");
		app.type("code", "123").click("confirm");
		// A wrong code only raises a toast. The order keeps status 4, the status a pickup leaves
		// it in.
		assertEquals("收货验证码错误", app.toast());
		assertEquals(4, BackendServer.current.orderStat(id));
		app.click("take");
		app.click("sendValide");
		assertEquals("验证码已发送给收货人", app.toast());
		app.type("code", BackendServer.current.smsCode(Courier.RECEIVER)).click("confirm");
		assertTrue(app.top() instanceof TotalMoneyActivity);
		// Delivery moves the order to status 5. The 10.0 earned goes to the courier and the
		// sender's balance stays at zero.
		assertEquals(5, BackendServer.current.orderStat(id));
		assertEquals(10.0, BackendServer.current.balance(courier), 0.001);
		assertEquals(0.0, BackendServer.current.balance(sender), 0.001);
	}
}
