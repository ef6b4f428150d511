/*
 * Checks how the app hands chats to the RongIM client. The unread count the client reports reaches
 * the user info and the tab badge, the chat entry opens the conversation list, and the courier's
 * head on an order detail opens a chat with the courier's server user id. The courier takes the
 * order through the backend so a "taken" message is waiting.
 */
package cn.tallatra.slh.dev.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.R;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;

import backend.BackendServer;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ChatTest {

	@Test
	public void chatsReachTheImWithTheirTargetAndUnreadChatsShowOnTheTab() throws Exception {
		String phone = Steps.user(0, false), courier = Steps.user(0, true);
		long order = Steps.helpOrder(phone);
		BackendServer.current.call(courier, "orderDetailsApp/takeOrder", "id", String.valueOf(order));
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		// `settle` lets the app pick up the new count from the IM before it is read.
		RongIM.setUnreadCount(4);
		app.settle();
		assertEquals(4, WhawkApplication.userInfo.unReadMsgCount);
		app.tab(2);
		// The badge sits on tab 2's indicator, the tab just opened.
		TextView badge = (TextView) app.main().getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_num);
		assertEquals("4", badge.getText().toString());
		// Starts are counted before and after, so the check holds whatever earlier tests did.
		int lists = RongIM.getConversationListStarts();
		app.click("go_myChat");
		assertEquals(lists + 1, RongIM.getConversationListStarts());
		// The count is reset so a leftover unread count does not reach later tests.
		RongIM.setUnreadCount(0);

		// the courier of my order, from its detail (opened from the message that he took it)
		app.tab(0);
		app.click("msg_container");
		app.tapRow("list_view", 0);
		app.click("submit");
		assertTrue(app.top() instanceof OrderDetailActivity);
		app.click("define_head");
		// The chat target is the server's numeric user id, not the phone number.
		String target = String.valueOf(BackendServer.current.userId(courier));
		assertEquals(target, RongIM.getChatTargetId());
		// The display name is the prefix plus the phone's last four digits, because phones are 11
		// characters. For example, 13930001234 gives "1234".
		assertEquals("用户" + courier.substring(7), RongIM.getCachedUserInfo(target).getName());
	}
}
