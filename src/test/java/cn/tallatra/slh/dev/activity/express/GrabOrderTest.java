package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.MapView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class GrabOrderTest {

	@Test
	public void courierGrabsWaitingOrdersAndOneTakenByAnotherIsRefused() {
		String courier = Courier.account(true), other = Courier.account(true), sender = Courier.account(false);
		long city = Courier.order(sender, 1, false), help = Courier.order(sender, 3, false), gone = Courier.order(sender, 1, false);
		Tab2Activity.tabType = 1;
		AppDriver app = Courier.courierApp(courier);
		assertTrue(Courier.row(app, city) >= 0);
		assertTrue(Courier.row(app, help) >= 0);

		// taken meanwhile by another courier: the quick button's grab is refused
		Courier.postAs(other, "orderDetailsApp/takeOrder", "id", gone);
		app.clickInRow("listView", Courier.row(app, gone), "submit");
		app.click("confirm_button");
		assertEquals("订单已被抢", app.toast());
		assertTrue(app.top() instanceof Tab2Activity);

		app.tapRow("listView", Courier.row(app, city));
		assertTrue(app.top() instanceof OrderReceivingDetailActivity);
		assertTrue(app.waitFor(() -> app.text("getAddress").equals("天府广场")));
		assertEquals("春熙路", app.text("giveAddress"));
		app.click("seeMap");
		assertTrue(app.top() instanceof SeeMapActivity);
		assertEquals(2, ((MapView) app.view("map")).getMap().getOverlays().size()); // pickup and delivery
		app.back();
		app.click("orderReceiving");
		app.click("confirm_button");
		assertEquals("抢单成功", app.toast());
		assertTrue(app.top() instanceof WaitOrderReceivingDetailActivity);
		assertEquals(3, BackendServer.current.orderStat(city));
		app.back();

		app.click("orderReceiving");
		app.tapRow("listView", Courier.row(app, help));
		assertTrue(app.top() instanceof OrderReceivingHelpDetailActivity);
		assertTrue(app.waitFor(() -> app.text("content").equals("帮忙买杯咖啡")));
		app.click("orderReceiving");
		app.click("confirm_button");
		assertTrue(app.top() instanceof WaitOrderHelpDetailActivity);
		assertEquals(3, BackendServer.current.orderStat(help));
	}

	@Test
	public void twoEmptyListsInARowLeaveNoPlaceholderBesideTheFilledOne() {
		String courier = Courier.account(true);
		Courier.order(Courier.account(false), 1, false);
		Tab2Activity.tabType = 2;
		AppDriver app = Courier.courierApp(courier);
		app.click("waitSend");
		app.click("orderReceiving");
		assertTrue(app.waitFor(() -> app.rows("listView") > 0));
		assertEquals(1, ((android.view.ViewGroup) app.view("listView").getParent()).getChildCount());
	}
}
