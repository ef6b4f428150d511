/*
 * Tests address choice for errand orders: saving a home address through keyword search, picking it
 * in the pickup picker, choosing a delivery point from the map with nearby couriers shown, the
 * newest-first history, and the picker for a newly registered user and for a user with no city.
 * Sender supplies the courier and user setup and the address helper, and data() reads raw adapter
 * items to check picker rows.
 */
package cn.tallatra.slh.dev.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.mine.CommonAddressActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.activity.order.paotui.MapSelectAddrActivity;
import cn.tallatra.slh.dev.activity.order.paotui.SelectAddressActivity;

import backend.BackendServer;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

@RunWith(AppRunner.class)
public class AddressTest {

	@Test
	public void homeAddressSavedThenPickedAndAMapPointAddedToTheHistory() {
		// The courier is created and placed near the map centre so a marker appears on the map
		// screen later.
		Sender.courier("13920000290");
		BackendServer.current.setLocation("13920000290", 39.9100, 116.4000);
		AppDriver app = Sender.user("13920000201", 0);

		// common addresses: home through the keyword search and the house number
		app.tab(2);
		app.click("go_common_addr");
		app.click("homeaddress_layout");
		// A keyword with no matches must give the not-found toast; settle() lets the search answer
		// first.
		app.type("keyWord", "火星");
		app.settle();
		assertEquals("抱歉，未找到结果", app.toast());
		app.type("keyWord", "中关村");
		app.settle();
		app.tapRow("list_view", 1);
		// The house number is appended to the chosen place with no space, giving "…15号5层".
		app.type("addrSupplement", "5层");
		app.click("submit");
		assertTrue(app.top() instanceof CommonAddressActivity);
		assertEquals("北京市海淀区中关村大街15号5层", app.text("homeAddress"));

		// the pickup picker offers the current city, home and the history; home comes back at once
		app.back();
		app.tab(0);
		app.click("quSong");
		app.click("go_pickupAddress");
		// Picker row 0 is the current city, and row 1 is the saved home, named "家".
		assertEquals("家", data(app, 1).get("name"));
		app.tapRow("list_view", 1);
		assertTrue(app.top() instanceof IssuingActivity);
		assertEquals("北京市海淀区中关村大街15号5层", app.text("pickupAddress"));

		// the delivery point from the map: places around the centre, the courier nearby as a marker
		app.click("go_deliverAddress");
		app.click("location_container");
		assertTrue(app.top() instanceof MapSelectAddrActivity);
		assertTrue(app.waitFor(() -> app.rows("list_view") > 2));
		assertTrue(((MapView) app.view("map")).getMap().getOverlays().stream().anyMatch(o -> o instanceof Marker));
		// Row 2 of the places found around the map centre is chosen, and "东门" is appended to it.
		app.tapRow("list_view", 2);
		app.click("submit");
		app.type("addrSupplement", "东门");
		app.click("submit");
		assertEquals("北京市东城区东长安街16号东门", app.text("deliverAddress"));

		// history: newest first
		app.click("go_pickupAddress");
		// The map point used last comes before home in the history.
		assertEquals("中国国家博物馆", data(app, 2).get("name"));
		assertEquals("家", data(app, 3).get("name"));
	}

	@Test
	public void aNewlyRegisteredUserPicksAnAddressInTheCityTheServerGivesHim() {
		AppDriver app = cn.tallatra.slh.dev.activity.login.Accounts.register("13920000203");
		app.tab(0).click("quSong");
		Sender.address(app, "go_pickupAddress", "天安门", "1号");
		assertTrue(app.top() instanceof IssuingActivity);
		// An address chosen through Sender.address shows the place and house number separated by a
		// space.
		assertEquals("北京市东城区东长安街 天安门1号", app.text("pickupAddress"));
	}

	@Test
	public void aUserWithNoCityYetOpensTheAddressSearch() {
		BackendServer.current.createUser("13920000204", "pw0204");
		// City 0 leaves the user with no city, so the picker opens the address search with the
		// "城市" placeholder.
		BackendServer.current.setCity("13920000204", 0);
		AppDriver app = new AppDriver().start().login("13920000204", "pw0204");
		app.tab(0).click("quSong");
		app.click("go_pickupAddress");
		assertTrue(app.top() instanceof SelectAddressActivity);
		assertEquals("城市", app.text("city"));
	}

	/**
	 * The row is offset by the header count, because getItem counts header views: row i is adapter
	 * item i + headers.
	 */
	private static Map<?, ?> data(AppDriver app, int i) {
		ListView list = (ListView) app.view("list_view");
		return (Map<?, ?>) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}
}
