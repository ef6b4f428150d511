/*
 * Tests the "me" tab's information screens: sent and received evaluations with a complaint, star
 * rendering from fractional ranks, the invitation code with sharing and the invite reward, and the
 * static pages, FAQ and feedback. Orders, comments and registrations are set up with
 * BackendServer.call acting as the given phone, and the app is then driven to show them. Steps
 * supplies the users, help orders and login.
 */
package cn.tallatra.slh.dev.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.R;
import cn.tallatra.slh.dev.activity.index.Steps;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;

import backend.BackendServer;

import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class InfoTest {

	/**
	 * Reads the text of the view with the given id in one list row. The cast fails when that view
	 * is not a TextView.
	 */
	private static String cell(AppDriver app, String list, int row, String id) {
		return ((TextView) app.inRow(list, row, id)).getText().toString();
	}

	/** A help order of the phone's that the courier has taken and picked up with its code: its id. */
	private static String pickedUpHelpOrder(String phone, String courier) throws Exception {
		// The user's help order is taken by the courier. The pickup code is then cut out of the
		// orderInfo JSON by a regex that replaces the whole response with the digits, and passed
		// to pickupHelp. Without a pickupCode field, the whole response would be sent as the code.
		BackendServer b = BackendServer.current;
		String id = String.valueOf(Steps.helpOrder(phone));
		b.call(courier, "orderDetailsApp/takeOrder", "id", id);
		String code = b.call(phone, "orderDetailsApp/orderInfo", "id", id).replaceAll(".*\"pickupCode\":\"(\\d+)\".*", "$1");
		b.call(courier, "orderDetailsApp/pickupHelp", "id", id, "pickupCode", code);
		return id;
	}

	@Test
	public void evaluationsSentAndReceivedAndAComplaintAboutOne() throws Exception {
		String phone = Steps.user(0, false), courier = Steps.user(0, true);
		BackendServer b = BackendServer.current;
		String id = pickedUpHelpOrder(phone, courier);
		// The user's comment (type 1) appears under the sent list and the courier's (type 2) under
		// received, named "用户" plus the courier's last four digits.
		b.call(phone, "commentApp/addComment", "orderId", id, "type", "1", "rank", "5", "tag", "准时送达", "content", "很快");
		b.call(courier, "commentApp/addComment", "orderId", id, "type", "2", "rank", "4", "content", "爽快");
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		app.tab(2).click("go_my_evaluate");
		assertEquals(1, app.rows("list_view"));
		assertEquals("用户" + courier.substring(7), cell(app, "list_view", 0, "name"));
		assertEquals("很快", cell(app, "list_view", 0, "content"));
		app.click("receive_evaluation");
		assertEquals("爽快", cell(app, "list_view", 0, "content"));
		// The complaint dialog is checked in order: empty is refused, "太差" at 2 characters is
		// under the 6 to 200 limit, and the 9-character reason is accepted.
		app.clickInRow("list_view", 0, "complaint");
		app.click("dialog_confirm");
		assertEquals("请填写举报原因", app.toast());
		app.type("dialog_content", "太差").click("dialog_confirm");
		assertEquals("举报原因6~200字符", app.toast());
		app.type("dialog_content", "评价内容与事实不符").click("dialog_confirm");
		assertEquals("投诉已提交，我们会尽快处理", app.toast());
	}

	/** The drawable a row's star shows: R.drawable.star, R.drawable.star_half, or 0 for none. */
	private static int star(AppDriver app, int n) {
		// The shown drawable's resource id is read through the Robolectric shadow; 0 means the
		// star has no image.
		ImageView v = (ImageView) app.inRow("list_view", 0, "star" + n);
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void evaluationStarsFollowTheRankAndTheNoDataImageGoesWhenRowsCome() throws Exception {
		String phone = Steps.user(0, false), courier = Steps.user(0, true);
		BackendServer b = BackendServer.current;
		String id = pickedUpHelpOrder(phone, courier);
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		app.tab(2).click("go_my_evaluate");
		// no evaluation yet: one no-data image, however often the list is pulled to refresh
		ViewGroup box = (ViewGroup) app.view("list_view").getParent();
		int shown = box.getChildCount();
		// Refresh is called directly on the static sendScroll listener, and settle() lets the
		// reload finish. An empty repeat must not add a second no-data image.
		MyEvaluationActivity.sendScroll.onDTListRefresh();
		app.settle();
		assertEquals(shown, box.getChildCount());
		b.call(phone, "commentApp/addComment", "orderId", id, "type", "1", "rank", "5", "content", "很快");
		// The rank is fractional, 3.25, to test the half-star cutoff.
		b.call(courier, "commentApp/addComment", "orderId", id, "type", "2", "rank", "3.25", "content", "爽快");
		MyEvaluationActivity.sendScroll.onDTListRefresh();
		app.settle();
		// One child fewer means the no-data image was removed once rows arrived.
		assertEquals(shown - 1, box.getChildCount());
		assertEquals(View.VISIBLE, app.view("list_view").getVisibility());
		assertEquals(R.drawable.star, star(app, 5));
		// three and a quarter: three full stars, the quarter too small for a half one
		app.click("receive_evaluation");
		assertEquals("爽快", cell(app, "list_view", 0, "content"));
		// Rank 3.25 fills stars 1 to 3. Star 4 stays empty because 0.25 is not enough for a half
		// star, and star 5 is empty too.
		assertEquals(R.drawable.star, star(app, 3));
		assertEquals(0, star(app, 4));
		assertEquals(0, star(app, 5));
	}

	@Test
	public void inviteShowsCodeQrAndSharesAndAFriendsRegistrationEarnsPoints() throws Exception {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(0, false));
		app.tab(2).click("go_invitation");
		String code = app.text("invite_code");
		assertEquals(6, code.length());
		assertTrue(app.text("inviteNote").startsWith("邀请好友注册"));
		assertNotNull(((BitmapDrawable) ((ImageView) app.view("code_pic")).getDrawable()).getBitmap());
		app.click("share");
		// The most recent recorded ShareAction is the one the share button made, and its text must
		// end with the invitation code.
		ShareAction share = ShareAction.getRequests().get(ShareAction.getRequests().size() - 1);
		assertTrue(share.text, share.text.endsWith("我的邀请码是：" + code));
		assertEquals("http://www.example.com/share", share.targetUrl);

		// a friend registers with the code (registration is another job: through the stand-in)
		String friend = Steps.phone();
		// The friend is registered through server calls, requesting a code and then registering
		// with invitationCode set to the user's code.
		BackendServer.current.call(friend, "userApp/registerCode", "phone", friend);
		BackendServer.current.call(friend, "userApp/register", "phone", friend, "password", Steps.PW, "nick", "朋友",
				"code", BackendServer.current.smsCode(friend), "invitationCode", code);
		app.back();
		app.click("score_container");
		assertTrue(app.top() instanceof IntegralDetailActivity);
		// The invite reward must be the top row of the points list, worth +10.
		assertEquals("邀请好友", cell(app, "listView", 0, "budget_type"));
		assertEquals("+10", cell(app, "listView", 0, "change"));
	}

	@Test
	public void infoPagesFaqAndFeedback() throws Exception {
		String courier = Steps.user(0, true);
		// A courier takes another user's help order, so the courier's waiting-order list has a row
		// later.
		BackendServer.current.call(courier, "orderDetailsApp/takeOrder", "id", String.valueOf(Steps.helpOrder(Steps.user(0, false))));
		AppDriver app = new AppDriver().start();
		app.click("close");
		app.click("login");
		app.click("register");
		app.click("agreement");
		assertEquals("注册协议", app.text("title"));
		app.back();
		app.back();
		app.type("phone", courier).type("password", Steps.PW).click("submit");

		// Each row is a click path followed by the expected title. A first id starting with "go",
		// or "setting", opens on tab 2, the rest on tab 0: {"go_charging", "计费标准"} is one click on
		// tab 2, and {"quSong", "go_lookMatter", …} is two clicks on tab 0.
		String[][] pages = {{"help", "serviceRule", "平台服务使用规则"}, {"quSong", "sendGoodsDescribe", "发货说明"}, {"quSong", "go_lookMatter", "禁止发布事项信息"},
				{"go_charging", "计费标准"}, {"setting", "go_about_us", "关于我们"}, {"go_authentication", "agreement", "实名认证协议"}};
		for (String[] p : pages) {
			app.tab(p[0].startsWith("go") || p[0].equals("setting") ? 2 : 0);
			for (int i = 0; i < p.length - 1; i++) {
				app.click(p[i]);
			}
			assertTrue(app.top() instanceof AgreementActivity);
			assertEquals(p[p.length - 1], app.text("title"));
			assertTrue(p[0], app.text("content").length() > 10);
			// The loop goes back once per click, so every path starts again from its tab.
			for (int i = 0; i < p.length - 1; i++) {
				app.back();
			}
		}

		// the cancel rule, from a courier's cancelling of an order he took
		app.tab(1).click("waitOrder");
		// From the waiting order, "inform" plus confirm leads to the cancel step, whose cancelRule
		// link opens the rule page.
		app.tapRow("listView", 0);
		app.click("inform");
		app.confirm();
		app.click("cancelRule");
		assertEquals("爽约规则", app.text("title"));
		app.back();
		app.back();

		app.tab(2).click("go_common_question");
		assertEquals(5, app.rows("list_view"));
		assertEquals("如何下单？", cell(app, "list_view", 0, "ask"));
		app.back();
		app.click("go_feed_back");
		// Whitespace-only feedback is refused like empty feedback.
		app.type("feedback", "   ").click("submit");
		assertEquals("请输入反馈意见", app.toast());
		app.type("feedback", "希望增加夜间服务").click("submit");
		assertEquals("感谢您的反馈", app.toast());
	}
}
