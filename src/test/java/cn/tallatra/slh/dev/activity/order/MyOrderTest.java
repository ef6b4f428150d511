/*
 * Drives the signed-in sender's order list and order detail screens end to end, with AppDriver
 * clicking views by id and BackendServer.current holding the server-side state the assertions read
 * back: balances, order stats and courier locations. Each test seeds a user and its orders through
 * Sender's endpoint calls before the app starts, so the list already holds them at first load. The
 * helpers poll and result advance the main looper or feed an activity result, then call settle so
 * replies are handled before the next assertion. Each test uses its own phone numbers, so accounts
 * in the shared backend do not collide.
 */
package cn.tallatra.slh.dev.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.detail.CourierEvaluationActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.tab.Tab3Activity;
import cn.tallatra.slh.dev.util.audio.MediaManager;

import backend.BackendServer;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.umeng.socialize.ShareAction;

import io.rong.imkit.RongIM;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppRunner.class)
public class MyOrderTest {

	@Test
	public void myOrdersDeletePayLaterAndRaiseTheFee() {
		String phone = "13920000301";
		// pw0301 is "pw" plus phone.substring(7), the same password Sender.cityOrder sends, so the
		// seeded orders are created with a matching pay password.
		BackendServer.current.createUser(phone, "pw0301");
		BackendServer.current.credit(phone, 50);
		// Two same-city orders plus the plane order below make the three rows asserted later; only
		// the second order's id is kept, because it is the row that survives both deletes and gets
		// paid.
		Sender.cityOrder(phone, 2);
		long paid = Sender.cityOrder(phone, 2);
		Sender.call(phone, "planeApp/createOrder", "id", 1, "num", 1, "buyer", "张三", "phone", phone, "payType", 2);
		AppDriver app = new AppDriver().start().login(phone, "pw0301");
		app.tab(2);
		app.click("go_my_order");
		assertTrue(app.top() instanceof MyOrderActivity);
		assertEquals(3, app.rows("list_view"));
		// Row 1 is deleted first; the plane row then sits at row 1, so the second delete uses the
		// same index with the plane row's own delete button, leaving one row.
		app.clickInRow("list_view", 1, "del");
		app.click("confirm_button");
		assertEquals("删除成功", app.toast());
		app.clickInRow("list_view", 1, "plane_del");
		app.click("confirm_button");
		assertEquals(1, app.rows("list_view"));

		// pay later: UnionPay answers unpaid, the balance needs the right pay password
		app.clickInRow("list_view", 0, "pay");
		assertTrue(app.top() instanceof OrderDetailActivity);
		app.click("yinlian");
		app.click("pay_now");
		assertEquals("用户取消了支付", app.toast());
		// The cancelled UnionPay attempt leaves the order's stat unchanged at 1.
		assertEquals(1, BackendServer.current.orderStat(paid));
		app.click("yue");
		app.click("pay_now");
		Sender.payPassword(app, "wrong1");
		assertEquals("支付密码错误", app.toast());
		// A wrong password does not end the payment: pay_now is pressed again, and the right
		// password takes the order from stat 1 to 2.
		app.click("pay_now");
		Sender.payPassword(app, "pw0301");
		assertEquals("支付成功", app.toast());
		assertEquals(2, BackendServer.current.orderStat(paid));

		// raise the fee by 5 from the balance
		app.click("bid_container");
		app.click("confirm_button");
		// An empty raise amount is refused with a prompt before any way of paying is offered.
		app.click("dialog_bid");
		assertEquals("请输入加价金额", app.toast());
		app.type("dialog_bid_money", "5");
		app.click("dialog_bid");
		app.click("bid_dialog_ye");
		Sender.payPassword(app, "pw0301");
		assertEquals("加价成功", app.toast());
		// Worked balance: 50 credited, minus 16 for the paid same-city order, minus 5 for the
		// raise, leaves 29.
		assertEquals(29.0, BackendServer.current.balance(phone), 0.001);
		app.back();
		// The detail's total is the order's 16.00 plus the 5 raise, 21.00, and the raise leaves
		// the order waiting to be taken.
		assertEquals("21.00", app.text("totalCost"));
		assertEquals("待接单", app.text("stat1"));
		app.back();
		assertTrue(app.top() instanceof Tab3Activity);
		// Tab3 shows the server's balance after the return, the same 29 read from BackendServer
		// above.
		assertEquals("29.00", app.text("balance"));
	}

	@Test
	public void planeTicketPaidFromTheBalanceOnlyWithTheRightPayPassword() {
		String phone = "13920000305";
		BackendServer.current.createUser(phone, "pw0305");
		BackendServer.current.credit(phone, 100);
		// As with the same-city orders in the first test, an order created with payType 2 waits
		// unpaid, so the app can pay it from the list.
		Sender.call(phone, "planeApp/createOrder", "id", 4, "num", 1, "buyer", "张三", "phone", phone, "payType", 2);
		AppDriver app = new AppDriver().start().login(phone, "pw0305");
		app.tab(2);
		app.click("go_my_order");
		app.clickInRow("list_view", 0, "plane_pay");
		assertTrue(app.top() instanceof OrderDetailActivity);
		app.click("pay_now");
		Sender.payPassword(app, "wrong5");
		assertEquals("支付密码错误", app.toast());
		// A wrong password leaves the 100 credited untouched; the right one takes 88 for the
		// ticket, leaving 12.
		assertEquals(100.0, BackendServer.current.balance(phone), 0.001);
		app.click("pay_now");
		Sender.payPassword(app, "pw0305");
		assertEquals("支付成功", app.toast());
		assertEquals(12.0, BackendServer.current.balance(phone), 0.001);
	}

	/** Lets 30 s pass on the main looper's clock (one courier position poll), then lets the reply come back. */
	private static void poll(AppDriver app) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		app.settle();
	}

	/** The result an activity gets back from another screen (here: one that is not a payment). */
	private static void result(AppDriver app, Intent data) {
		// Request code 1 and RESULT_OK go straight into the top activity's onActivityResult
		// without any real child screen; settle lets whatever that starts finish.
		shadowOf(app.top()).callOnActivityResult(1, android.app.Activity.RESULT_OK, data);
		app.settle();
	}

	@Test
	public void takenOrderTrackedContactedThenCancelledRefundedAndReposted() {
		String phone = "13920000302", courier = "13920000392";
		BackendServer.current.createUser(phone, "pw0302");
		BackendServer.current.credit(phone, 50);
		long courierId = Sender.courier(courier);
		BackendServer.current.setLocation(courier, 39.9100, 116.4000);
		// The order is created with the pay password and taken by the courier before the app
		// starts, so the list shows it as being picked up and the cancel below can be checked to
		// return the full 50.
		long id = Sender.cityOrder(phone, 1);
		Sender.call(courier, "orderDetailsApp/takeOrder", "id", id);
		AppDriver app = new AppDriver().start().login(phone, "pw0302");
		app.tab(2);
		app.click("go_my_order");
		assertEquals("取货中", app.text("stat1"));
		app.clickInRow("list_view", 0, null);
		assertTrue(app.top() instanceof OrderDetailActivity);
		// the courier's address from the web reverse geocoder at the courier's point
		assertEquals("北京市北京市附近3号", app.text("city_expressUserPosition_yijiedan"));
		// an error reply from the reverse geocoder (no result in it): the screen opens without the address
		String geocoder = System.getProperty("slh.geocoder");
		// Points the app's reverse geocoding at the backend's no-result path; the finally block
		// puts the old value back so later steps and tests geocode normally even if an assertion
		// here fails.
		System.setProperty("slh.geocoder", BackendServer.current.baseUrl() + "geocoder/none/");
		try {
			app.back();
			app.clickInRow("list_view", 0, null);
			assertTrue(app.top() instanceof OrderDetailActivity);
		} finally {
			System.setProperty("slh.geocoder", geocoder);
		}
		app.click("city_expressUserPosition_yijiedan_container");
		assertTrue(app.top() instanceof CurrentPositionActivity);
		// waitFor blocks until the map has its first overlay, the courier marker drawn from the
		// first location reply.
		assertTrue(app.waitFor(() -> ((MapView) app.view("map")).getMap().getOverlays().size() > 0));
		// the courier stands still for two polls, then moves: the one courier marker follows
		poll(app);
		poll(app);
		BackendServer.current.setLocation(courier, 39.9200, 116.4100);
		poll(app);
		poll(app);
		// After four polls and one move there is still exactly one overlay, at the new latitude,
		// so each poll moves or replaces the marker instead of adding another.
		java.util.List<?> marks = ((MapView) app.view("map")).getMap().getOverlays();
		assertEquals(1, marks.size());
		assertEquals(39.92, ((Marker) marks.get(0)).getPosition().latitude, 1e-6);
		app.back();
		app.click("stat_call");
		app.click("confirm_button");
		// The call is confirmed in a dialog and leaves the app as an outside intent whose data is
		// the courier's tel: URI.
		assertEquals("tel:" + courier, app.otherIntents.get(0).getDataString());
		app.click("define_head");
		// The head image opens a chat whose target id is the courier's user id as returned by
		// Sender.courier.
		assertEquals(String.valueOf(courierId), RongIM.getChatTargetId());
		app.click("city_expressUserCredit_yijiedan_container");
		assertTrue(app.top() instanceof CourierEvaluationActivity);
		app.back();

		app.click("cancel");
		app.click("confirm_button");
		// Cancelling passes a confirm dialog to CancelOrderActivity, which refuses to submit until
		// a reason is tapped.
		assertTrue(app.top() instanceof CancelOrderActivity);
		app.click("submit");
		assertEquals("请选择取消原因", app.toast());
		app.tapText("信息填写错误");
		app.click("submit");
		assertEquals("订单已取消", app.toast());
		// The cancel returns the full 50 to the balance and moves the order to stat 7.
		assertEquals(50.0, BackendServer.current.balance(phone), 0.001);
		assertEquals(7, BackendServer.current.orderStat(id));
		// The cancel button then reads as repost and opens IssuingActivity filled with the
		// delivery address and receiver phone that Sender.cityOrder sent.
		assertEquals("重新发布", app.text("cancel"));
		app.click("cancel");
		assertTrue(app.top() instanceof IssuingActivity);
		assertEquals("北京市朝阳区建国门外大街1号 国贸", app.text("deliverAddress"));
		assertEquals("13911112222", app.text("shouPho"));
	}

	@Test
	public void shippedExpressExtendedTrackedReceivedAndLookedUpByNumber() {
		String phone = "13920000303", courier = "13920000393";
		BackendServer.current.createUser(phone, "pw0303");
		BackendServer.current.credit(phone, 50);
		Sender.courier(courier);
		// A national express order is created with payType 1 and the password, then taken and
		// picked up by the courier with the pickup code read back from orderInfo and a waybill
		// number, so the app opens on a shipped parcel.
		long id = Sender.id(Sender.call(phone, "orderDetailsApp/createCountryExpress", "pickupPoint", "116.397500:39.908700",
				"pickupAddress", "北京市东城区东长安街 天安门", "weight", 1, "expressCompany", "顺丰速运", "baseCost", "12.00", "payType", 1, "password", "pw0303"));
		Sender.call(courier, "orderDetailsApp/takeOrder", "id", id);
		Object pickupCode = Sender.call(phone, "orderDetailsApp/orderInfo", "id", id).get("pickupCode");
		Sender.call(courier, "orderDetailsApp/pickupCountryExpress", "id", id, "pickupCode", pickupCode, "expressCodeId", 1, "expressOrderCode", "SF1234567");
		AppDriver app = new AppDriver().start().login(phone, "pw0303");
		app.tab(2);
		app.click("go_my_order");
		app.clickInRow("list_view", 0, null);
		app.click("yanchang_deliver");
		app.click("confirm_button");
		assertEquals("已延长收货时间", app.toast());
		assertEquals(View.GONE, app.view("yanchang_deliver").getVisibility());
		app.click("look_logistics");
		assertEquals(5, app.rows("list_view"));
		assertEquals("已交由顺丰速运寄出，运单号SF1234567", app.text("station"));
		app.back();
		// Confirming receipt moves the order to stat 5; its order code is read here for the lookup
		// by number further down.
		app.click("confirm_deliver");
		app.click("confirm_button");
		assertEquals("确认收货成功", app.toast());
		assertEquals(5, BackendServer.current.orderStat(id));
		String code = app.text("code");
		app.back();
		app.back();

		// track the parcel by company and waybill
		app.click("express_search_container");
		// The company is checked before the number: a waybill without a company is refused, and an
		// unknown waybill with a company finds no logistics.
		app.type("expressCode", "SF0000000");
		app.click("submit");
		assertEquals("请选择快递公司", app.toast());
		app.click("expressCompany_container");
		app.tapRow("listView", 0);
		app.click("submit");
		assertEquals("未检索到物流信息", app.toast());
		app.type("expressCode", "SF1234567");
		app.click("submit");
		assertTrue(app.top() instanceof LookLogisticsActivity);
		assertEquals(6, app.rows("list_view"));
		app.back();
		app.back();

		// look the order up by its number and code: read-only
		app.click("order_search_container");
		app.type("orderCode", code);
		// A wrong code finds nothing; the order's pickup code works as the lookup code, and the
		// detail opened this way hides the evaluate button.
		app.type("valide", "000000");
		app.click("submit");
		assertEquals("未查询到该订单", app.toast());
		app.type("valide", String.valueOf(pickupCode));
		app.click("submit");
		assertTrue(app.top() instanceof OrderDetailActivity);
		assertEquals(code, app.text("code"));
		assertEquals(View.GONE, app.view("click_evaluate").getVisibility());
	}

	@Test
	public void deliveredOrderSharedPicturesShownVoicePlayedAndCourierRated() {
		String phone = "13920000304", courier = "13920000394";
		BackendServer.current.createUser(phone, "pw0304");
		long courierId = Sender.courier(courier);
		// A same-city order with a seeded picture and a 3 s recording, paid with payType 5 and no
		// balance credited, is taken, picked up and delivered by the courier, the delivery code
		// coming from the SMS sent to the receiver's phone.
		long id = Sender.id(Sender.call(phone, "orderDetailsApp/createCityExpress", "pickupPoint", "116.397500:39.908700",
				"pickupAddress", "天安门", "deliverPoint", "116.401300:39.905000", "deliverAddress", "国家博物馆", "deliverContact", "李四",
				"deliverPhone", "13920000314", "weight", 1, "payType", 5, "pic1", "upload/seed/p1.png", "audio", "upload/seed/a1.amr", "audioTime", 3));
		Sender.call(courier, "orderDetailsApp/takeOrder", "id", id);
		Object pickupCode = Sender.call(phone, "orderDetailsApp/orderInfo", "id", id).get("pickupCode");
		Sender.call(courier, "orderDetailsApp/pickupCityExpress", "id", id, "pickupCode", pickupCode);
		Sender.call(courier, "orderDetailsApp/deliverCityExpressCode", "id", id);
		Sender.call(courier, "orderDetailsApp/deliverCityExpress", "id", id, "deliverCode", BackendServer.current.smsCode("13920000314"));
		AppDriver app = new AppDriver().start().login(phone, "pw0304");
		app.tab(2);
		app.click("go_my_order");
		app.clickInRow("list_view", 0, null);

		app.click("send_order_info");
		// The newest share request is the one this click made; its text must carry the order's
		// pickup code.
		ShareAction share = ShareAction.getRequests().get(ShareAction.getRequests().size() - 1);
		assertTrue(share.text, share.text.contains("验证码：" + pickupCode));
		// back from the share screens: no pay result in what comes back, so no payment message
		String before = app.toast();
		// Results from the share screens, one with no extras and one naming only the share medium,
		// must produce no toast, so the toast stays what it was before.
		result(app, new Intent());
		result(app, new Intent().putExtra("share_media", "QQ"));
		assertEquals(before, app.toast());

		app.click("order_detail");
		app.click("fadanPic1");
		assertTrue(app.top() instanceof ShowImageActivity);
		app.back();
		String url = Constants.API + "upload/seed/a1.amr";
		// Registers a 3000 ms clip under the audio's full URL so the shadow media player can play
		// what city_audio loads.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		app.click("city_audio");
		assertTrue(MediaManager.isPlaying());

		app.click("order_status");
		app.click("click_evaluate");
		// A zero rating is refused with a prompt; a tag, four stars and a comment then submit and
		// move the order to stat 6.
		app.rate("pingf", 0);
		app.click("dialog_confirm");
		assertEquals("请评分", app.toast());
		app.tapText("准时送达");
		app.rate("pingf", 4);
		app.type("dialog_content", "很快");
		app.click("dialog_confirm");
		assertEquals("评价成功", app.toast());
		assertEquals(6, BackendServer.current.orderStat(id));
		app.click("city_expressUserCredit_yijiedan_container");
		// The evaluation screen opened from the detail holds the courier's id in its static field
		// and lists the comment just written.
		assertEquals(courierId, CourierEvaluationActivity.courierId);
		assertEquals("很快", app.text("content"));
	}
}
