/*
 * Places orders the way a sender does, from the home entries through the order forms to payment,
 * and checks both the screens and BackendServer's record of balance, order stat and stored fields.
 * Each test gets a fresh logged-in user from Sender.user and fills the forms with Sender's
 * certify, address, wheels and payPassword steps. The same-city tests cover real-name
 * verification, pickers, photo and voice capture, time rules and the balance payment; the others
 * cover national express left unpaid by Alipay and a help errand paid offline.
 */
package cn.tallatra.slh.dev.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.paotui.CompleteOrderActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.NationalExpressOrderActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.activity.order.paotui.OrderSuccessActivity;

import backend.BackendServer;

import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PlaceOrderTest {

	@Test
	public void cityOrderAfterRealNameThroughPickersPaidFromTheBalance() throws Exception {
		String phone = "13920000101";
		// Balance 100, pay password pw0101.
		AppDriver app = Sender.user(phone, 100);
		app.click("quSong");
		// real-name gate: the form sends the sender to FahuoCertificationActivity first
		app.click("next");
		assertTrue(AppDriver.dialog().isShowing());
		app.click("confirm_button");
		assertTrue(app.top() instanceof FahuoCertificationActivity);
		app.type("name", "张三");
		// The 17-digit ID is refused; the 18-digit one below passes and returns to the form with
		// the verification entry hidden.
		app.type("idNumber", "11010119900101123");
		app.click("submit");
		assertEquals("请输入正确的身份证号", app.toast());
		app.type("idNumber", "110101199001011234");
		app.click("submit");
		assertTrue(app.top() instanceof IssuingActivity);
		assertEquals(View.GONE, app.view("go_fahuoCertification").getVisibility());

		Sender.address(app, "go_pickupAddress", "天安门", "1号");
		Sender.address(app, "go_deliverAddress", "国贸", "2号");
		// The delivery field joins the chosen place's address with the house number typed on the
		// detail screen.
		assertEquals("北京市朝阳区建国门外大街1号 国贸2号", app.text("deliverAddress"));
		app.type("faName", "张三");
		app.type("shouName", "李四");
		app.type("shouPho", phone);
		// The receiver's phone equals the sender's account phone here, so the form is refused
		// until another number is typed.
		app.click("next");
		assertEquals("发货人和收货人的电话号码不能一样", app.toast());
		app.type("shouPho", "13911112222");
		app.click("articleType");
		// Article type row 1 starts the weight at the 1 - 5 band, and two weightAdd steps take it
		// to 10 - 15.
		app.popRow(1);
		assertEquals("1 - 5", app.text("weight"));
		app.click("weightAdd");
		app.click("weightAdd");
		assertEquals("10 - 15", app.text("weight"));
		app.type("price", "200");
		// The photo comes from the camera result; the voice is recorded, played, then deleted,
		// which brings the record button back, and recorded again so the order carries audio.
		app.click("articleTypePic1").click("custom_image_dialog_camera").camera(MediaStore.ACTION_IMAGE_CAPTURE, 91, null);
		app.record("record");
		app.click("sound_play");
		app.click("sound_delete");
		assertEquals(View.VISIBLE, app.view("record").getVisibility());
		app.record("record");
		assertEquals(View.VISIBLE, app.view("sound_play").getVisibility());
		app.click("go_pickupTime");
		// As the next test's check shows, wheels (1, 9, 0) read as 明天09:00, so the first wheel
		// picks the day and the second the hour; a delivery at (0, 1, 0) falls before this pickup
		// and is refused.
		Sender.wheels(app, 1, 8, 0);
		app.click("go_serviceTime");
		Sender.wheels(app, 0, 1, 0);
		assertEquals("送达时间不能早于取货时间", app.toast());
		app.click("go_serviceTime");
		Sender.wheels(app, 2, 10, 0);
		app.click("go_expiryTime");
		Sender.wheels(app, 2, 12, 0);
		// Each note link must open a screen with non-empty content before returning to the form.
		for (String note : new String[] {"sendGoodsDescribe", "go_lookMatter"}) {
			app.click(note);
			assertTrue(app.text("content").length() > 0);
			app.back();
		}

		// ~5.4 km, third weight band: 10 + 3 * 2 + 2 * 10
		app.click("next");
		assertTrue(app.top() instanceof CompleteOrderActivity);
		assertEquals("36.00", app.text("totalPrice"));
		app.click("submit");
		Sender.payPassword(app, "wrong1");
		assertEquals("支付密码错误", app.toast());
		app.click("submit");
		Sender.payPassword(app, "pw0101");
		assertTrue(app.top() instanceof OrderSuccessActivity);
		// A wrong password keeps the payment screen for a second submit; the right one takes the
		// 36 total from 100, leaving 64.
		assertEquals(64.0, BackendServer.current.balance(phone), 0.001);
		assertEquals(2, BackendServer.current.orderStat(OrderSuccessActivity.id));

		app.click("share_pic");
		ShareAction share = ShareAction.getRequests().get(ShareAction.getRequests().size() - 1);
		// The invite code in the share text is 600000 plus the user's id on the server.
		assertTrue(share.text, share.text.endsWith("我的邀请码是：" + (600000 + BackendServer.current.userId(phone))));
		app.click("see_order_statu");
		assertTrue(app.top() instanceof OrderDetailActivity);
		app.click("order_detail");
		// The detail shows the captured picture and the recording, so both reached the server with
		// the order.
		assertEquals(View.VISIBLE, app.view("fadanPic1").getVisibility());
		assertEquals(View.VISIBLE, app.view("city_audio_container").getVisibility());
	}

	@Test
	public void cityOrderKeepsNeitherARejectedTimeNorADeletedRecording() {
		String phone = "13920000104";
		AppDriver app = Sender.user(phone, 100);
		// a first delivery pick before the pickup is refused and leaves no delivery day behind
		app.click("quSong");
		app.click("go_pickupTime");
		Sender.wheels(app, 1, 8, 0);
		app.click("go_serviceTime");
		Sender.wheels(app, 0, 1, 0);
		assertEquals("送达时间不能早于取货时间", app.toast());
		app.click("go_pickupTime");
		Sender.wheels(app, 1, 9, 0);
		// Backing out drops this form: the order placed below ends with an immediate pickup, so
		// nothing of this pick carries over.
		assertEquals("明天09:00", app.text("takeTime"));
		app.back();

		app.click("quSong");
		Sender.certify(app);
		Sender.address(app, "go_pickupAddress", "天安门", "1号");
		Sender.address(app, "go_deliverAddress", "国贸", "2号");
		app.type("faName", "张三");
		app.type("shouName", "李四");
		app.type("shouPho", "13911112222");
		app.click("articleType");
		app.popRow(1);
		app.type("price", "200");
		// a recording deleted again is not sent with the order
		app.record("record");
		app.click("sound_delete");
		// a first pickup pick after the delivery is refused and leaves the pickup immediate
		app.click("go_serviceTime");
		Sender.wheels(app, 0, 1, 0);
		app.click("go_pickupTime");
		Sender.wheels(app, 1, 8, 0);
		assertEquals("送达时间不能早于取货时间", app.toast());
		app.click("next");
		assertTrue(app.top() instanceof CompleteOrderActivity);
		app.click("submit");
		Sender.payPassword(app, "pw0104");
		assertTrue(app.top() instanceof OrderSuccessActivity);
		java.util.Map<?, ?> order = Sender.call(phone, "orderDetailsApp/orderInfo", "id", OrderSuccessActivity.id);
		// The stored order has the immediate pickup and an empty audio field, so neither the
		// refused pickup pick nor the deleted recording reached the server.
		assertEquals("立即取件", order.get("pickupTime"));
		assertEquals("", order.get("audio"));
	}

	@Test
	public void nationalExpressWithCompanyPickedByNameLeftUnpaidByAlipay() {
		String phone = "13920000102";
		AppDriver app = Sender.user(phone, 0);
		app.click("qgkd");
		app.click("express_order");
		assertTrue(app.top() instanceof NationalExpressOrderActivity);
		// The 12.00 base price shows before anything else is chosen.
		assertEquals("12.00", app.text("basePrice"));
		Sender.certify(app);
		Sender.address(app, "go_pickupAddress", "天安门", "1号");
		app.type("faName", "张三");
		app.click("submit");
		assertEquals("请输入快递公司", app.toast());
		app.click("expressCompany");
		// Typing 顺 filters the company list to one row; settle lets the filter's result reach the
		// list.
		app.type("keyWord", "顺");
		app.settle();
		assertEquals(1, app.rows("listView"));
		app.tapRow("listView", 0);
		assertEquals("顺丰速运", app.text("expressCompany"));
		app.click("weightAdd");
		app.type("addPrice", "3");
		// 15.00 is the 12.00 base plus the 3 bid; the one weight step leaves the total unchanged
		// here.
		assertEquals("15.00", app.text("totalPrice"));
		// a bid cleared again takes its part out of the total
		app.type("addPrice", "");
		assertEquals("12.00", app.text("totalPrice"));
		app.type("addPrice", "3");
		app.click("submit");
		assertTrue(app.top() instanceof CompleteOrderActivity);
		app.click("yue");
		// With a zero balance the balance option is refused at once; Alipay then answers unpaid
		// and sends the sender to the order list, where the order waits unpaid at its full 15.00.
		assertEquals("余额不足，请使用其他支付方式", app.toast());
		app.click("zhifubao");
		app.click("submit");
		// Alipay answers unpaid: the order waits in my orders
		assertEquals("支付失败", app.toast());
		assertTrue(app.top() instanceof MyOrderActivity);
		assertEquals("待付款", app.text("stat1"));
		assertEquals("15.00", app.text("totalCost"));
	}

	@Test
	public void helpErrandFromPaoTuiPaidOfflineThenContinued() {
		String phone = "13920000103";
		AppDriver app = Sender.user(phone, 0);
		app.click("paotui_container");
		app.click("help_container");
		assertTrue(app.top() instanceof HelpActivity);
		Sender.certify(app);
		app.type("help_content", "帮我买咖啡");
		Sender.address(app, "help_addr", "王府井", "3号");
		app.type("name", "王五");
		app.click("submit");
		// A reward is required before submitting.
		assertEquals("请输入酬劳", app.toast());
		app.type("reward", "8");
		app.click("go_expiryTime");
		Sender.wheels(app, 1, 20, 0);
		app.click("serviceRule");
		assertTrue(app.text("content").length() > 0);
		app.back();
		// The balance option is refused with a zero balance; offline payment needs none, and the
		// order is stored at stat 2 all the same.
		app.click("yue");
		assertEquals("余额不足，请使用其他支付方式", app.toast());
		app.click("offline_payment");
		// a reward changed after choosing offline payment keeps the offline choice
		app.type("reward", "9");
		app.click("submit");
		assertTrue(app.top() instanceof OrderSuccessActivity);
		assertEquals(2, BackendServer.current.orderStat(OrderSuccessActivity.id));
		app.click("continue_fahuo");
		assertTrue(app.top() instanceof HelpActivity);
		// Continuing opens HelpActivity again with an empty request text.
		assertEquals("", app.text("help_content"));
	}
}
