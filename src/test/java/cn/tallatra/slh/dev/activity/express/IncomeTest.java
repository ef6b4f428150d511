/*
 * Checks the courier income screen end to end: earnings from one delivered order, pausing and
 * resuming order taking (which stops and restarts `RequestService`), and rating the sender from
 * the bill. The `slh.location` property is set only while the app starts and is restored right
 * after.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.util.service.RequestService;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class IncomeTest {

	@Test
	public void pauseAndResumeTakingOrdersThenRateTheSenderFromTheBill() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long id = Courier.delivered(courier, sender);
		// the location service the courier tab starts, run by the host, reports the device's position for the courier
		String was = System.getProperty("slh.location");
		System.setProperty("slh.location", "30.5728,104.0668");
		AppDriver app;
		try {
			// The app starts inside the try so the location service reads the chosen position on
			// its first report. The finally puts back the old value, or the default if there was
			// none.
			app = Courier.courierApp(courier);
		} finally {
			System.setProperty("slh.location", was == null ? "39.9087,116.3975" : was);
		}
		// ￥10.00 is the pay for the one order that `Courier.delivered` completed.
		assertEquals("￥10.00元", app.text("income"));
		assertTrue(app.services().contains(RequestService.class.getName()));
		// The server returns the courier's point as longitude:latitude, the reverse of the
		// property's "lat,lng" order.
		assertEquals("104.0668:30.5728", Courier.postAs(sender, "orderDetailsApp/expressUserPoint", "id", id).get("result"));

		app.click("ll_income");
		assertEquals("1", app.text("count"));
		assertEquals("10.00", app.text("todayMoney"));
		// Pausing must both stop the service and set `RequestService.isStop`. The button text then
		// flips to its start label and the `close` view is hidden.
		app.click("start");
		assertEquals("已暂停接单", app.toast());
		assertEquals("开始接单", app.text("start"));
		assertEquals(View.GONE, app.view("close").getVisibility());
		assertFalse(app.services().contains(RequestService.class.getName()));
		assertTrue(RequestService.isStop);
		app.click("start");
		assertEquals("已开始接单", app.toast());
		// Resuming shows a toast but no popup, and starts the service again.
		assertNull(AppDriver.popup());
		assertTrue(app.services().contains(RequestService.class.getName()));

		app.click("ll_income");
		app.click("check");
		assertTrue(app.top() instanceof TotalMoneyActivity);
		assertEquals("1", app.text("total"));
		assertEquals("10.00", app.text("totalMoney"));
		app.clickInRow("listView", 0, "checkEvaluate");
		// A rating of 0 is refused with the "please rate" toast. Only after a tag is tapped and 4
		// is chosen does the review go through.
		app.rate("pingf", 0);
		app.click("dialog_confirm");
		assertEquals("请评分", app.toast());
		app.tapText("爽快");
		app.rate("pingf", 4);
		app.click("dialog_confirm");
		assertEquals("评价成功", app.toast());
		// After the review, the row's `evaluate` view becomes visible.
		assertEquals(View.VISIBLE, ((View) app.view("listView")).findViewById(cn.tallatra.slh.R.id.evaluate).getVisibility());
	}
}
