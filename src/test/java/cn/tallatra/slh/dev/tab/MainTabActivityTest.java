/*
 * Exercises the main tab host and the home screen's entry points through AppDriver: tab layout and
 * home content from the server, the unread badge, the double-back exit, login gates for logged-out
 * users, the home pop-up ad, city change and the login result's return to the first tab. Shared
 * state lives in WhawkApplication.userInfo and BackendServer.current, which tests set directly
 * before acting so the screens pick it up on their next refresh.
 */
package cn.tallatra.slh.dev.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.dev.activity.index.AdDetailActivity;
import cn.tallatra.slh.dev.activity.index.ChangeCityActivity;
import cn.tallatra.slh.dev.activity.index.paotui.PaoTuiActivity;
import cn.tallatra.slh.dev.component.PinnedHeaderListView;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.util.IndexPopWindowUtil;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MainTabActivityTest {

	@Test
	public void startShowsThreeTabsWithHomeFilledFromTheServer() {
		AppDriver app = new AppDriver().start();
		TabWidget tabs = app.main().getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("首页", ((android.widget.TextView) tabs.getChildTabViewAt(0).findViewById(cn.tallatra.slh.R.id.tab_label)).getText());
		assertEquals("我", ((android.widget.TextView) tabs.getChildTabViewAt(2).findViewById(cn.tallatra.slh.R.id.tab_label)).getText());
		assertTrue(app.top() instanceof Tab1Activity);
		// the seed's three ads, with the pager's two wrap-around copies
		assertEquals(5, ((android.support.v4.view.ViewPager) app.view("viewPager")).getAdapter().getCount());
		assertEquals("长城空中观光", app.text("plane1"));
		assertEquals("十三陵航拍之旅", app.text("plane6"));
		// Logged out, the home screen shows its login entry.
		assertEquals(View.VISIBLE, app.view("login").getVisibility());
	}

	@Test
	public void tabsSwitchTheBadgeFollowsUnreadAndBackTwiceExits() throws Exception {
		AppDriver app = new AppDriver().start();
		// The badge reads unReadMsgCount when a tab is switched, so the count is set before each
		// switch whose result is checked.
		WhawkApplication.userInfo.unReadMsgCount = 3;
		app.tab(2);
		assertTrue(app.top() instanceof Tab3Activity);
		View badge = app.main().getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(cn.tallatra.slh.R.id.tab_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", ((android.widget.TextView) badge).getText());
		WhawkApplication.userInfo.unReadMsgCount = 0;
		app.tab(0);
		assertEquals(View.GONE, badge.getVisibility());
		Tab1Activity home = (Tab1Activity) app.top();

		app.back();
		// The first back only warns; the second exits the app and destroys the home tab.
		assertEquals("再按一次退出程序", app.toast());
		assertFalse(app.exited());
		app.back();
		assertTrue(app.exited());
		// the banner's paging stops with the home tab
		assertTrue(home.isDestroyed());
		// Reflection reads Tab1Activity's private handler to check that no message with what 0 is
		// still queued after destroy.
		java.lang.reflect.Field paging = Tab1Activity.class.getDeclaredField("handler");
		paging.setAccessible(true);
		assertFalse(((android.os.Handler) paging.get(home)).hasMessages(0));
	}

	@Test
	public void loggedOutEntriesLeadToLogin() {
		AppDriver app = new AppDriver().start();
		// close dismisses the pop-up ad shown at start so the entries below can be clicked.
		app.click("close");
		// Each gated entry opens LoginActivity while logged out, and nav_left backs out again;
		// PaoTuiActivity itself opens without login, but its own entries are gated the same way.
		for (String entry : new String[] {"quSong", "help", "qgkd", "shaiYiShai", "plane_container", "plane1_container"}) {
			app.click(entry);
			assertTrue(entry, app.top() instanceof LoginActivity);
			app.click("nav_left");
		}
		app.click("paotui_container");
		assertTrue(app.top() instanceof PaoTuiActivity);
		for (String entry : new String[] {"nationalExpress_container", "quSong_container", "help_container", "shaiYiShai_container", "get_order"}) {
			app.click(entry);
			assertTrue(entry, app.top() instanceof LoginActivity);
			app.click("nav_left");
		}
	}

	@Test
	public void popUpAdShowsOncePerIdAndOpensItsPage() {
		AppDriver app = new AppDriver().start();
		// The start shows the pop-up; its picture opens AdDetailActivity loading an http page.
		assertNotNull(AppDriver.dialog());
		app.click("pic");
		assertTrue(app.top() instanceof AdDetailActivity);
		String url = shadowOf((WebView) app.view("toWeb")).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http"));

		// the same pop-up is not shown again to this user
		AppDriver again = new AppDriver().start();
		assertNull(AppDriver.dialog());
		again.view("viewPager").getRootView();
	}

	@Test
	public void popUpAdShownTwiceClosesEachByItsOwnIcon() {
		AppDriver app = new AppDriver().start();
		Dialog first = AppDriver.dialog();
		// A second pop-up is shown over the first; each close icon dismisses only its own dialog,
		// the other staying open.
		IndexPopWindowUtil.getInstance().showIndexPopWindow(app.top(), "", "http://127.0.0.1/ad");
		Dialog second = AppDriver.dialog();
		first.findViewById(cn.tallatra.slh.R.id.close).performClick();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		second.findViewById(cn.tallatra.slh.R.id.close).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void changeCityListsTheServersCitiesAndWritesTheChoiceBack() {
		AppDriver app = new AppDriver().start();
		app.click("close");
		app.click("city_container");
		assertTrue(app.top() instanceof ChangeCityActivity);
		// the located city comes from the device position through the server
		assertTrue(app.waitFor(() -> app.text("location").startsWith("北京")));
		// touching the letter bar shows the letter touched
		View bar = app.view("slideBar");
		// A touch at y = 1 in the middle of the bar lands on the top letter, #, which the floating
		// letter then shows.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
		assertEquals(View.VISIBLE, app.view("float_letter").getVisibility());
		assertEquals("#", app.text("float_letter"));
		// The located city row writes 北京 back to the home screen.
		app.click("location_container");
		assertTrue(app.top() instanceof Tab1Activity);
		assertEquals("北京", app.text("city"));

		// logged in, the choice is saved on the server too
		BackendServer.current.createUser("13900000601", "pass601");
		// no city yet: the profile the home tab reloads meanwhile carries no other city's name
		BackendServer.current.setCity("13900000601", 0);
		app.login("13900000601", "pass601");
		app.click("city_container");
		ListView list = (ListView) app.view("list_view");
		// Finds Shanghai's row by the adapter item's name field, each item being a map from the
		// server's city list.
		int shanghai = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("上海市".equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
				shanghai = i;
			}
		}
		list.performItemClick(null, shanghai, shanghai);
		// the save is a request: wait for the server to hold it and its answer to be back
		app.waitFor(() -> BackendServer.current.cityOf("13900000601") == 2 && WhawkApplication.userInfo.locationID == 2);
		app.settle();
		assertEquals("上海", app.text("city"));
		assertEquals(2, BackendServer.current.cityOf("13900000601"));
		assertEquals(2, WhawkApplication.userInfo.locationID);
	}

	@Test
	public void changeCityWithItsLastRowFirstKeepsThePinnedHeader() {
		AppDriver app = new AppDriver().start();
		app.click("close");
		app.click("city_container");
		PinnedHeaderListView list = (PinnedHeaderListView) app.view("list_view");
		assertTrue(app.waitFor(() -> list.getAdapter().getCount() > 0));
		int last = list.getAdapter().getCount() - 1;
		// as scrolling reports it when the last row is the first one showing (a one-city list, or the end)
		list.controlPinnedHeader(last);
		// controlPinnedHeader is called directly with the last position, and the adapter must then
		// answer state 1 for it.
		assertEquals(1, ((PinnedHeaderListView.PinnedHeaderAdapter) list.getAdapter()).getPinnedHeaderState(last));
	}

	@Test
	public void theLoginResultOpensTheFirstTabWhetherItSucceededOrWasBackedOutOf() {
		AppDriver app = new AppDriver().start();
		app.tab(2);
		// Request code 1000 is fed to the main activity as a login result; a cancelled one without
		// data and a successful one both return the tab host to tab 0.
		shadowOf((android.app.Activity) app.main()).callOnActivityResult(1000, android.app.Activity.RESULT_CANCELED, null);
		assertEquals(0, app.main().getTabHost().getCurrentTab());
		app.tab(2);
		shadowOf((android.app.Activity) app.main()).callOnActivityResult(1000, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("login_success", true));
		assertEquals(0, app.main().getTabHost().getCurrentTab());
	}
}
