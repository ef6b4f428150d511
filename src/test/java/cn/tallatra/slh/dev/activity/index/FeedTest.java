/*
 * Tests the photo/video feed. A courier posts a photo and deletes it, a courier records a video
 * whose upload must come back before it plays, and a plain user comments, opens a chat with the
 * poster and turns a post into an errand but cannot post. Posts carry the author's phone in their
 * text so a row can be told apart from others in the shared feed. `rowText` always reads the first
 * row, so the tests rely on the newest post being on top.
 */
package cn.tallatra.slh.dev.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiActivity;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiAddVideoActivity;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.util.image.PublishedActivity;

import backend.BackendServer;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

@RunWith(AppRunner.class)
public class FeedTest {

	/**
	 * This returns the text of a view in row 0 of the feed list.
	 */
	static String rowText(AppDriver app, String id) {
		return ((TextView) app.inRow("list_view", 0, id)).getText().toString();
	}

	@Test
	public void courierPostsPhotosSeesThemAndDeletesThePost() throws Exception {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(0, true));
		app.click("shaiYiShai");
		// Couriers see the add button, whereas the plain user further down gets `GONE`.
		assertEquals(View.VISIBLE, app.view("add").getVisibility());
		app.click("add");
		app.click("custom_image_dialog_camera");
		app.camera(MediaStore.ACTION_IMAGE_CAPTURE, 91, null);
		assertTrue(app.top() instanceof PublishedActivity);
		app.click("selectimg_send");
		// Sending without text is refused and the post stays unsent.
		assertEquals("请输入文字", app.toast());
		app.type("content", "晚霞 " + phone);
		app.click("selectimg_send");
		assertTrue(app.top() instanceof ShaiYiShaiActivity);
		assertEquals("晚霞 " + phone, rowText(app, "content"));
		app.clickInRow("list_view", 0, "pic1");
		assertTrue(app.top() instanceof ShowImageActivity);
		app.back();
		app.clickInRow("list_view", 0, "del");
		app.confirm();
		assertEquals("删除成功", app.toast());
		app.back();
		app.click("shaiYiShai");
		// After deletion either the feed is empty or its top row belongs to someone else.
		assertTrue(app.rows("list_view") == 0 || !rowText(app, "content").equals("晚霞 " + phone));
	}

	@Test
	public void courierRecordsAndPostsAVideoThatPlaysFromTheFeed() throws Exception {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(0, true));
		app.click("shaiYiShai");
		app.click("add");
		app.click("custom_image_dialog_video");
		File video = new File(app.top().getCacheDir(), "clip.mp4");
		synchronized (BackendServer.current) { // the uploads have not come back yet
			// With the lock held, the video's upload reply cannot arrive, so sending is refused
			// with the "uploading, please wait" toast.
			app.camera(MediaStore.ACTION_VIDEO_CAPTURE, 1008, video);
			assertTrue(app.top() instanceof ShaiYiShaiAddVideoActivity);
			app.click("selectimg_send");
			assertEquals("请输入文字", app.toast());
			app.type("content", "视频 " + phone);
			app.click("selectimg_send");
			assertEquals("视频正在上传，请稍候", app.toast());
		}
		// the video plays once its upload is back
		assertTrue(app.waitFor(() -> app.view("video").performClick() && !app.otherIntents.isEmpty() && "video/*".equals(app.otherIntents.get(app.otherIntents.size() - 1).getType())));
		app.settle().click("selectimg_send");
		assertTrue(app.top() instanceof ShaiYiShaiActivity);
		assertEquals("视频 " + phone, rowText(app, "content"));
		app.otherIntents.clear(); // the feed's own play, not the one before posting
		app.clickInRow("list_view", 0, "pic1");
		Intent play = app.otherIntents.get(app.otherIntents.size() - 1);
		assertEquals("video/*", play.getType());
		// The feed plays the file from the server's `upload/video/` path, not from the local
		// recording.
		assertTrue(play.getData().toString(), play.getData().toString().startsWith(BackendServer.current.baseUrl() + "upload/video/"));
	}

	@Test
	public void userRepliesWantsAndChatsWithThePosterButCannotPost() {
		String poster = Steps.user(0, false);
		// The post is created directly on the server, so a different user can react to it.
		BackendServer.current.post(poster, "二手书 " + poster, "还有九成新的");
		AppDriver app = new AppDriver();
		Steps.login(app, Steps.user(0, false));
		app.click("paotui_container");
		app.click("shaiYiShai_container");
		assertTrue(app.top() instanceof ShaiYiShaiActivity);
		// A non-courier cannot add posts.
		assertEquals(View.GONE, app.view("add").getVisibility());
		assertEquals("二手书 " + poster, rowText(app, "content"));

		// a reply to the poster's comment
		ViewGroup comments = (ViewGroup) app.inRow("list_view", 0, "comment_container");
		((ViewGroup) comments.getChildAt(0)).getChildAt(0).performClick();
		// Tapping the poster's comment turns the box into a reply, with a hint naming the poster
		// by the last four digits of the phone.
		assertEquals("回复:用户" + poster.substring(7) + "...", ShaiYiShaiActivity.et_comment.getHint().toString());
		app.click("submit");
		// An empty comment is refused.
		assertEquals("请输入评论内容", app.toast());
		ShaiYiShaiActivity.et_comment.setText("多少钱"); // the rows have views named "comment" too
		app.click("submit");
		assertEquals("评论成功", app.toast());
		app.back();
		app.click("shaiYiShai_container");
		comments = (ViewGroup) app.inRow("list_view", 0, "comment_container");
		TextView reply = (TextView) ((ViewGroup) ((ViewGroup) comments.getChildAt(0)).getChildAt(1)).getChildAt(0);
		// Only the end of the line is checked, since it starts with the replier's own name.
		assertTrue(reply.getText().toString(), reply.getText().toString().endsWith(" 回复 用户" + poster.substring(7) + ":多少钱"));

		// The head opens a chat whose target is the poster's server user id.
		app.clickInRow("list_view", 0, "userHeadDefault");
		String target = String.valueOf(BackendServer.current.userId(poster));
		assertEquals(target, RongIM.getChatTargetId());
		// the IM's user-info provider asked the server who that is
		assertEquals("用户" + poster.substring(7), RongIM.getCachedUserInfo(target).getName());
		app.clickInRow("list_view", 0, "want");
		assertTrue(app.top() instanceof HelpActivity);
		// "Want" opens an errand form prefilled with the post's text.
		assertTrue(app.text("help_content").contains("二手书 " + poster));
	}
}
