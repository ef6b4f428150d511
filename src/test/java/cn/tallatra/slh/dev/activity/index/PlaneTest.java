/*
 * Tests buying flight tickets with a user seeded with 3000. It covers paying from the balance, an
 * unpaid Alipay order paid later from its detail, cancelling for a refund, deleting, and a
 * declined UnionPay plugin install before paying again on the same plane. Balances follow from the
 * prices: 880 per ticket of the first plane and 680 for the second.
 */
package cn.tallatra.slh.dev.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.index.plane.PlaneActivity;
import cn.tallatra.slh.dev.activity.index.plane.PlaneDetailActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.activity.order.paotui.OrderSuccessActivity;

import backend.BackendServer;

import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PlaneTest {

	@Test
	public void buyTicketsPayLaterCancelAndDelete() {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(3000, false));
		app.click("plane_container");
		assertTrue(app.top() instanceof PlaneActivity);
		app.tapRow("list_view", 0);
		assertTrue(app.top() instanceof PlaneDetailActivity);
		assertEquals("长城空中观光", app.text("name"));
		app.click("numAdd");
		// One tap on `numAdd` makes two tickets, and 2 × 880 = 1760.00.
		assertEquals("1760.00", app.text("totalPrice"));
		app.click("submit");
		// The form checks the buyer name first, then the flight date.
		assertEquals("请输入姓名", app.toast());
		app.type("buyer", "张三");
		app.click("submit");
		assertEquals("请输入飞行日期", app.toast());
		app.click("date");
		app.confirm();
		app.click("submit");
		Steps.payPwd(app, Steps.PW);
		assertTrue(app.top() instanceof OrderSuccessActivity);
		// Paying 1760 from the balance leaves 3000 − 1760 = 1240.
		assertEquals(1240, BackendServer.current.balance(phone), 0.001);

		// a second ticket from the home card, by Alipay: unpaid, so it waits in my orders
		app.click("see_order_statu");
		assertTrue(app.top() instanceof MyOrderActivity);
		// The first order shows as paid on the order list.
		assertEquals("已付款", ((android.widget.TextView) app.inRow("list_view", 0, "plane_stat")).getText().toString());
		app.back();
		app.tab(0);
		app.click("plane1_container");
		app.type("buyer", "张三");
		app.click("date");
		app.confirm();
		app.click("zhifubao");
		app.click("submit");
		assertTrue(app.top() instanceof MyOrderActivity);
		// The second order was not paid through Alipay, so it waits as unpaid at the top of the
		// list.
		assertEquals("待付款", ((android.widget.TextView) app.inRow("list_view", 0, "plane_stat")).getText().toString());
		app.clickInRow("list_view", 0, "plane_pay");
		assertTrue(app.top() instanceof OrderDetailActivity);
		app.click("plane_yue");
		app.click("pay_now");
		Steps.payPwd(app, Steps.PW);
		// Paying that single ticket from the balance leaves 1240 − 880 = 360.
		assertEquals(360, BackendServer.current.balance(phone), 0.001);

		app.click("cancel");
		app.click("dialog_confirm");
		// Cancelling needs a reason, and once given the 880 comes back to 1240.
		assertEquals("请输入取消原因", app.toast());
		app.type("dialog_content", "行程有变");
		app.click("dialog_confirm");
		assertEquals(1240, BackendServer.current.balance(phone), 0.001);
		app.back();
		assertTrue(app.top() instanceof MyOrderActivity);
		assertEquals("已取消", ((android.widget.TextView) app.inRow("list_view", 0, "plane_stat")).getText().toString());
		app.clickInRow("list_view", 0, "plane_del");
		app.confirm();
		assertEquals("删除成功", app.toast());
		// Only the first, paid order remains after deleting the cancelled one.
		assertEquals(1, app.rows("list_view"));
	}

	@Test
	public void aSecondTryFromTheSameScreenIsForTheSamePlane() {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(3000, false));
		app.click("plane_container");
		app.tapRow("list_view", 1);
		// Row 1 is the second plane, priced 680.
		assertEquals("城市夜景飞行", app.text("name"));
		app.type("buyer", "张三");
		app.click("date");
		app.confirm();
		// UnionPay first, on a device without its plugin: the install prompt is declined
		app.click("yinlian");
		// The finally puts the plugin back as installed so no later test sees it missing.
		UPPayAssistEx.setInstalled(false);
		try {
			app.click("submit");
			assertTrue(app.waitFor(() -> AppDriver.dialog() != null));
		} finally {
			UPPayAssistEx.setInstalled(true);
		}
		app.click("cancel_button");
		// Declining the install prompt leaves the buyer on the same plane's screen, with the form
		// still filled.
		assertTrue(app.top() instanceof PlaneDetailActivity);
		app.click("yue");
		app.click("submit");
		Steps.payPwd(app, Steps.PW);
		assertTrue(app.top() instanceof OrderSuccessActivity);
		// The balance payment then charges this plane's 680, not the first plane's price.
		assertEquals(3000 - 680, BackendServer.current.balance(phone), 0.001);
	}
}
