package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.util.service.RequestService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class IncomeTest {

	private static String service(Intent i) {
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void pauseAndResumeTakingOrdersThenRateTheSenderFromTheBill() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long id = Courier.delivered(courier, sender);
		Application ctx = RuntimeEnvironment.getApplication();
		AppDriver app = Courier.courierApp(courier);
		assertEquals("￥10.00元", app.text("income"));
		Intent started = shadowOf(ctx).getNextStartedService();
		assertEquals(RequestService.class.getName(), service(started));

		// the location service, run as the system would, reports the device's position for the courier
		String was = System.getProperty("slh.location");
		System.setProperty("slh.location", "30.5728,104.0668");
		try {
			Robolectric.buildService(RequestService.class, started).create();
			app.settle();
		} finally {
			System.setProperty("slh.location", was == null ? "39.9087,116.3975" : was);
		}
		assertEquals("104.0668:30.5728", Courier.postAs(sender, "orderDetailsApp/expressUserPoint", "id", id).get("result"));

		app.click("ll_income");
		assertEquals("1", app.text("count"));
		assertEquals("10.00", app.text("todayMoney"));
		app.click("start");
		assertEquals("已暂停接单", app.toast());
		assertEquals("开始接单", app.text("start"));
		assertEquals(View.GONE, app.view("close").getVisibility());
		assertEquals(RequestService.class.getName(), service(shadowOf(ctx).getNextStoppedService()));
		assertTrue(RequestService.isStop);
		app.click("start");
		assertEquals("已开始接单", app.toast());
		assertNull(AppDriver.popup());
		assertEquals(RequestService.class.getName(), service(shadowOf(ctx).getNextStartedService()));

		app.click("ll_income");
		app.click("check");
		assertTrue(app.top() instanceof TotalMoneyActivity);
		assertEquals("1", app.text("total"));
		assertEquals("10.00", app.text("totalMoney"));
		app.clickInRow("listView", 0, "checkEvaluate");
		((RatingBar) app.view("pingf")).setRating(0);
		app.click("dialog_confirm");
		assertEquals("请评分", app.toast());
		Courier.clickText(app, "tag", "爽快");
		((RatingBar) app.view("pingf")).setRating(4);
		app.click("dialog_confirm");
		assertEquals("评价成功", app.toast());
		assertEquals(View.VISIBLE, ((View) app.view("listView")).findViewById(cn.tallatra.slh.R.id.evaluate).getVisibility());
	}
}
