/*
 * Takes a verified non-courier user through training to courier status. It opens the first course,
 * browses its pictures, fails and retakes the assessment, and then passes the second course. It
 * ends on the courier tab with the order-receiving area shown.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.R;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class CultivateTest {

	/** Answers the shown quiz: per question the options to tick, then submits and confirms. */
	private static void answer(AppDriver app, int[][] ticks) {
		// ticks[q] lists option numbers for question q, and each maps to view "ll_answer"+o in row
		// q. For example, {{1}, {1, 2}} ticks ll_answer1 in row 0, and ll_answer1 and ll_answer2
		// in row 1.
		for (int q = 0; q < ticks.length; q++) {
			for (int o : ticks[q]) {
				app.clickInRow("listView", q, "ll_answer" + o);
			}
		}
		app.click("submit");
		app.click("confirm_button");
	}

	@Test
	public void trainingAndExamsMakeAVerifiedUserACourier() {
		String phone = Courier.account(false);
		BackendServer.current.verifyCourier(phone, false);
		AppDriver app = Courier.courierApp(phone);
		assertEquals("开始", app.text("start"));
		app.click("start");
		assertTrue(app.top() instanceof CultivateAnswerActivity);

		synchronized (BackendServer.current) { // the stand-in holds its replies: browsing before the pictures arrive
			app.tapRow("listView", 0);
			app.click("browsePic");
		}
		// Once the lock is released, settle lets the held replies arrive, and the pending
		// navigation lands on StartCultivateActivity.
		assertTrue(app.settle().top() instanceof StartCultivateActivity);
		app.click("browsePic");
		assertTrue(app.top() instanceof ShowImageActivity);
		assertEquals(2, ShowImageActivity.urls.length);
		app.back();
		app.click("start");
		assertTrue(app.top() instanceof AssessmentActivity);
		app.click("submit");
		assertEquals("请选择答案", app.toast());
		// This first attempt must fail, so the submit button turns into a retry.
		answer(app, new int[][] {{1}, {1}});
		assertEquals("重新答题", app.text("submit"));
		app.click("confirm_button");
		// the marked questions are locked: a finger on another option changes nothing
		View option = app.inRow("listView", 0, "ll_answer2");
		// A raw down/up pair sharing one down time goes through the view's touch handling instead
		// of performClick, which is the path the lock has to block.
		long t = SystemClock.uptimeMillis();
		option.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		option.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		app.settle();
		// The locked option still shows the unchosen drawable, checked by the resource id it was
		// created from.
		assertEquals(R.drawable.choice, shadowOf(((ImageView) app.inRow("listView", 0, "answerPic2")).getDrawable()).getCreatedFromResId());
		app.click("submit");
		answer(app, new int[][] {{1}, {1, 2}});
		app.click("confirm_button");
		assertTrue(app.top() instanceof CultivateAnswerActivity);
		app.back();
		// With one course passed, the start button changes to "继续".
		assertEquals("继续", app.text("start"));

		// The second course sits in row 1, and passing it makes the account a courier.
		app.click("start");
		app.tapRow("listView", 1);
		app.click("start");
		answer(app, new int[][] {{1, 3}});
		app.click("confirm_button");
		app.back();
		assertEquals("跑腿接单", app.text("title"));
		assertEquals(View.VISIBLE, app.view("order_receiving_container").getVisibility());
	}
}
