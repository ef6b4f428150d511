/*
 * Tests the "me" tab of a logged-in user: the profile header, the support call, each screen entry,
 * the personal info form, the avatar capture and upload, the settings switches and cache cleanup,
 * and the case where support is tapped before its number has loaded. Users come from Accounts,
 * either registered through the screens or created on the server. Outgoing intents such as calls
 * and camera requests are read from app.otherIntents, and push tags from PushManager.getTags().
 */
package cn.tallatra.slh.dev.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.dev.activity.login.Accounts;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.order.ExpressSearchActivity;
import cn.tallatra.slh.dev.activity.order.OrderSearchActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.tab.Tab3Activity;
import cn.tallatra.slh.util.PhotoUtil;

import backend.BackendServer;

import com.baidu.android.pushservice.PushManager;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(AppRunner.class)
public class MineTest {

	private final BackendServer server = BackendServer.current;

	@Test
	public void theMeTabShowsTheProfileCallsSupportAndOpensEveryScreen() {
		String phone = "13910000008";
		// Phone 0008 registered through the screens gets the nickname "昵称0008", and a fresh
		// account shows zero balance, zero points and no verification.
		AppDriver app = Accounts.register(phone).tab(2);
		assertEquals("昵称0008", app.text("name"));
		assertEquals("0.00", app.text("balance"));
		assertEquals("0", app.text("score"));
		assertEquals("未申请", app.text("authentication_state"));
		assertEquals(View.VISIBLE, app.view("define_head").getVisibility());
		assertEquals(View.GONE, app.view("login").getVisibility());

		// Cancelling the support dialog must fire no intent; confirming must fire a single
		// ACTION_CALL.
		app.click("customer_service").click("cancel_button");
		assertTrue(app.otherIntents.isEmpty());
		app.click("customer_service").click("confirm_button");
		Intent call = app.otherIntents.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-12345678", call.getDataString()); // the new user's city, Beijing

		// LinkedHashMap keeps the entries in insertion order, so the screens are opened in the
		// listed order. Each entry is clicked, its top activity class checked with the key as the
		// message, and nav_left must return to Tab3Activity.
		Map<String, Class<?>> entries = new LinkedHashMap<>();
		entries.put("setting", SettingActivity.class);
		entries.put("balance_container", BudgetDetailActivity.class);
		entries.put("score_container", IntegralDetailActivity.class);
		entries.put("order_search_container", OrderSearchActivity.class);
		entries.put("express_search_container", ExpressSearchActivity.class);
		entries.put("go_common_addr", CommonAddressActivity.class);
		entries.put("go_my_order", MyOrderActivity.class);
		entries.put("go_authentication", CertificationActivity.class);
		entries.put("go_invitation", InviteFriendsActivity.class);
		entries.put("go_my_info", MyInfoActivity.class);
		entries.put("go_my_evaluate", MyEvaluationActivity.class);
		entries.put("go_charging", AgreementActivity.class);
		entries.put("go_common_question", CommonQuestionActivity.class);
		entries.put("go_feed_back", FeedBackActivity.class);
		for (Map.Entry<String, Class<?>> e : entries.entrySet()) {
			app.click(e.getKey());
			assertEquals(e.getKey(), e.getValue(), app.top().getClass());
			app.click("nav_left");
			assertTrue(e.getKey(), app.top() instanceof Tab3Activity);
		}
		// The chat entry opens RongIM's conversation list, counted by its starts rather than by
		// the top activity.
		int lists = RongIM.getConversationListStarts();
		app.click("go_myChat");
		assertEquals(lists + 1, RongIM.getConversationListStarts());
		app.click("go_runner_authentication");
		assertTrue(app.top() instanceof Tab2Activity);
	}

	@Test
	public void myInfoSavesTheNicknameAndTheEmergencyContactAfterItsChecks() {
		String phone = "13910000009";
		AppDriver app = Accounts.loggedIn(phone);
		// Verification gives the account the emergency contact name that the info form then shows.
		Accounts.verify();
		app.tab(2).click("go_my_info");
		assertEquals("用户0009", app.text("nicheng"));
		assertEquals("李四", app.text("jinjName"));
		app.type("nicheng", "").click("save");
		assertEquals("请输入昵称", app.toast());
		// The emergency contact's phone may not be the user's own.
		app.type("nicheng", "阿九").type("jinjPho", phone).click("save");
		assertEquals("紧急联系人电话不能与自己相同", app.toast());
		app.type("jinjName", "王五").type("jinjPho", "13700000009").click("save");
		assertEquals("修改成功", app.toast());
		assertTrue(app.top() instanceof Tab3Activity);
		assertEquals("阿九", app.text("name"));
		app.click("go_my_info");
		assertEquals("王五", app.text("jinjName"));
		assertEquals("13700000009", app.text("jinjPho"));
	}

	@Test
	public void theAvatarIsTakenCompressedUploadedAndShownUntilVerificationPasses() throws Exception {
		String phone = "13910000010";
		AppDriver app = Accounts.loggedIn(phone).tab(2);
		app.click("define_head").click("custom_image_dialog_camera");
		Intent camera = app.otherIntents.get(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file named by EXTRA_OUTPUT must sit under SDCARD_IMG_PATH with PhotoUtil.mTempName,
		// the path the app reads back after capture.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName, shot.getPath());
		// The capture result comes back with no data Intent, so the app has to take the photo from
		// the file it named.
		app.camera(MediaStore.ACTION_IMAGE_CAPTURE, 91, null);
		String head = WhawkApplication.userInfo.head;
		assertTrue(head, head.startsWith("upload/head/"));
		assertEquals(View.VISIBLE, app.view("head").getVisibility());
		assertEquals(View.GONE, app.view("define_head").getVisibility());
		// The uploaded file is fetched from Constants.API plus the head path to prove the server
		// stored a non-empty image.
		assertTrue(new URL(Constants.API + head).openStream().readAllBytes().length > 0);
		assertTrue(app.waitFor(() -> ((ImageView) app.view("head")).getDrawable() != null));

		Accounts.verify();
		// Switching away from the tab and back lets the "me" tab pick up the verified state before
		// the avatar is tapped.
		app.tab(0).tab(2);
		app.click("head");
		assertEquals("您已经通过快递人实名认证，无法修改头像。", app.toast());
		assertTrue(AppDriver.dialog() == null);
	}

	@Test
	public void settingsSwitchThePushTagsClearTheCacheAndShowAboutUs() throws Exception {
		String phone = "13910000011";
		AppDriver app = Accounts.loggedIn(phone);
		String uid = String.valueOf(WhawkApplication.userInfo.uid);
		// A 1 MiB file in the image cache makes the settings screen's cache size at least "1.00M".
		// The check compares strings, so "1.05M" passes.
		File cached = new File(Constants.IMG_CACHE_PATH, "big.bin");
		cached.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
			f.setLength(1024 * 1024);
		}
		app.tab(2).click("setting");
		assertTrue(app.text("cache"), app.text("cache").compareTo("1.00M") >= 0);
		// tg_switch_btn removes only the bare uid tag and ptqd_switch_btn removes the "order_"
		// tag. Clicking both again restores both tags.
		app.click("tg_switch_btn");
		assertFalse(PushManager.getTags().contains(uid));
		assertTrue(PushManager.getTags().contains("order_" + uid));
		app.click("ptqd_switch_btn");
		assertFalse(PushManager.getTags().contains("order_" + uid));
		assertFalse(WhawkApplication.userInfo.order_state || WhawkApplication.userInfo.notice_state);
		app.click("tg_switch_btn").click("ptqd_switch_btn");
		assertTrue(PushManager.getTags().contains(uid) && PushManager.getTags().contains("order_" + uid));

		app.click("clear_cache").click("confirm_button");
		assertEquals("清理缓存完成", app.text("content_text"));
		assertEquals("0.00M", app.text("cache"));
		assertFalse(cached.exists());

		app.click("go_about_us");
		assertEquals("关于我们", app.text("title"));
		assertTrue(app.waitFor(() -> app.text("content").startsWith("闲余跑腿是一个")));
	}

	@Test
	public void supportIsNotDialledBeforeItsNumberArrives() {
		AppDriver app = Accounts.loggedIn("13910000024");
		// While this block holds the server object's monitor, the support number has not arrived
		// and a confirmed call must fire no intent. After release, the profile name appearing
		// shows the load finished, and the call then dials.
		synchronized (server) { // a slow network: the number has not come back yet
			app.tab(2);
			app.click("customer_service").click("confirm_button");
			assertTrue(app.otherIntents.isEmpty());
		}
		assertTrue(app.waitFor(() -> app.text("name").equals("用户0024")));
		app.click("customer_service").click("confirm_button");
		assertEquals("tel:010-12345678", app.otherIntents.get(0).getDataString());
	}
}
