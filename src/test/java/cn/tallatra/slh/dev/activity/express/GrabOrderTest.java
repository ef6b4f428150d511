/*
 * Exercises the courier's order-grab list against the backend server. Orders are seeded for a
 * sender, the courier app opens on a chosen tab, and the tests check what the detail screens, map
 * overlays and server statuses show afterwards. `Tab2Activity.tabType` is a static that each test
 * sets before `Courier.courierApp`, so it is shared state that the next test overwrites. The map
 * part swaps the `slh.location` system property mid-run and restores it in a finally block, so
 * later tests see the default position again.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.util.MapUtil;

import backend.BackendServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class GrabOrderTest {

	@Test
	public void courierGrabsWaitingOrdersAndOneTakenByAnotherIsRefused() {
		String courier = Courier.account(true), other = Courier.account(true), sender = Courier.account(false);
		// The second argument picks the order kind: 1 opens `OrderReceivingDetailActivity` and 3
		// opens the help variant further down.
		long city = Courier.order(sender, 1, false), help = Courier.order(sender, 3, false), gone = Courier.order(sender, 1, false);
		// This is set before the app starts so the courier tab opens on this list.
		Tab2Activity.tabType = 1;
		AppDriver app = Courier.courierApp(courier);
		assertTrue(Courier.row(app, city) >= 0);
		assertTrue(Courier.row(app, help) >= 0);

		// taken meanwhile by another courier: the quick button's grab is refused
		Courier.postAs(other, "orderDetailsApp/takeOrder", "id", gone);
		// The `gone` order was already taken through the server above, so the quick grab button in
		// its row must be refused.
		app.clickInRow("listView", Courier.row(app, gone), "submit");
		app.click("confirm_button");
		assertEquals("订单已被抢", app.toast());
		assertTrue(app.top() instanceof Tab2Activity);

		app.tapRow("listView", Courier.row(app, city));
		assertTrue(app.top() instanceof OrderReceivingDetailActivity);
		// Detail fields load asynchronously, so the test polls until the pickup address arrives
		// before reading the delivery address.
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
		// A successful grab moves the order to status 3 on the server.
		assertEquals(3, BackendServer.current.orderStat(city));
		// the route map with the courier (the device reports his place): he stands still for two polls, then
		// moves, and his one marker follows
		app.click("getSeeMap");
		// The third overlay appears only once the courier's own position is known, hence the wait.
		assertTrue(app.waitFor(() -> ((MapView) app.view("map")).getMap().getOverlays().size() == 3));
		String was = System.getProperty("slh.location");
		try {
			// There are five polls of 30 seconds each. On the third (`i == 2`) the location
			// changes and `getNowLatLng` pushes the new fix, so two polls run with the courier
			// standing still before he moves.
			for (int i = 0; i < 5; i++) {
				if (i == 2) {
					System.setProperty("slh.location", "30.5800,104.0800");
					MapUtil.getNowLatLng(app.top());
				}
				// Advancing the main looper's clock fires the screen's timed polls, and `settle`
				// lets their replies land.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
				app.settle();
			}
		} finally {
			// The old value is restored, or the default if none was set, and the position is
			// pushed again so no later test inherits the moved courier.
			System.setProperty("slh.location", was == null ? "39.9087,116.3975" : was);
			MapUtil.getNowLatLng(app.top());
		}
		List<?> marks = ((MapView) app.view("map")).getMap().getOverlays();
		// The count staying at 3 shows the courier's marker was moved or replaced, not added a
		// second time.
		assertEquals(3, marks.size()); // pickup, delivery and the courier
		// Index 2 is the courier's marker. Its latitude of 30.58 matches the position set at `i ==
		// 2`.
		assertEquals(30.58, ((Marker) marks.get(2)).getPosition().latitude, 1e-6);
		// Two backs leave the route map and the taken-order screen, returning to the tab.
		app.back();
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
	public void aPictureAfterAnEmptySlotOpensAsTheOrdersOnlyPicture() {
		String courier = Courier.account(true), sender = Courier.account(false);
		// Each order carries a picture only in slot `pic2`, with slot 1 empty.
		long city = Courier.order(sender, 1, false, "pic2", "upload/seed/goods.png"), help = Courier.order(sender, 3, false, "pic2", "upload/seed/goods.png");
		Tab2Activity.tabType = 1;
		AppDriver app = Courier.courierApp(courier);
		for (long id : new long[] {city, help}) {
			app.tapRow("listView", Courier.row(app, id));
			app.click("fadanPic2");
			assertTrue(app.top() instanceof ShowImageActivity);
			// "1 / 1" shows the viewer got a list holding just the one picture, not one with an
			// empty first slot.
			assertEquals("1 / 1", app.text("image_page"));
			app.back().back();
		}
	}

	@Test
	public void twoEmptyListsInARowLeaveNoPlaceholderBesideTheFilledOne() {
		String courier = Courier.account(true);
		Courier.order(Courier.account(false), 1, false);
		// This test opens the tab with `tabType` 2, unlike the 1 used above.
		Tab2Activity.tabType = 2;
		AppDriver app = Courier.courierApp(courier);
		// The courier has no taken or picked-up orders, so the lists shown before `orderReceiving`
		// are empty. Only the single waiting order fills the last one.
		app.click("waitSend");
		app.click("orderReceiving");
		assertTrue(app.waitFor(() -> app.rows("listView") > 0));
		// The list's parent holding one child means nothing is left beside the filled list.
		assertEquals(1, ((android.view.ViewGroup) app.view("listView").getParent()).getChildCount());
	}
}
