/*
 * Drives the app from the command line. It starts an AppDriver, optionally switches tab, then
 * parses the "steps" property into name:arg commands and applies each to the driver in order.
 * Afterwards it settles and prints the final screen, the recorded share requests and the chat
 * calls, and can render the top window to a PNG. Values captured by "keep" steps live in a local
 * map, and later "type" steps read them with a "$" prefix.
 */
package cn.tallatra.slh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;

import com.umeng.socialize.ShareAction;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (not a test: surefire's default includes don't match it):
 *   mvn -q test -Dtest=RunApp [-Dtab=N] [-Dsteps="click:close;click:login;type:phone=13800000000;..."] [-Dshot=name]
 * Starts the backend stand-in, launches MainTabActivity through WhawkApplication, applies the steps in
 * order (the README lists them) and prints the screen, any dialog, popup, toast, outside intent, share
 * and IM request; -Dshot saves target/screenshots/NAME.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		System.out.println("backend stand-in at " + BackendServer.current.baseUrl());
		AppDriver app = new AppDriver().start();
		if (System.getProperty("tab") != null) {
			app.tab(Integer.parseInt(System.getProperty("tab")));
		}
		String steps = System.getProperty("steps", "");
		Map<String, String> kept = new HashMap<>();
		// Splitting on ";" and skipping empty pieces makes a trailing or doubled separator
		// harmless; an empty property yields one empty piece and so no steps.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println(">>> " + step);
			// The name is the text before the first colon and the arg is everything after it, so
			// an arg may itself contain colons. A step without a colon, such as "back", gets an
			// empty arg.
			String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			// The split stops after two "=", so the third field keeps any further "=". For
			// example, "inrow:listView=2=ll_answer1" gives [listView, 2, ll_answer1]. Steps that
			// use fewer fields ignore the rest, and a step given too few fields throws
			// ArrayIndexOutOfBoundsException.
			String[] p = arg.split("=", 3);
			if (name.equals("tab")) {
				app.tab(Integer.parseInt(arg));
			} else if (name.equals("click")) {
				app.click(arg);
			} else if (name.equals("type")) {
				// The typed text is everything after the first "=". A value like "$code" is
				// replaced by the entry kept under "code", which is null if no keep step stored
				// it.
				String text = arg.substring(arg.indexOf('=') + 1);
				app.type(p[0], text.startsWith("$") ? kept.get(text.substring(1)) : text).settle();
			} else if (name.equals("back")) {
				app.back();
			} else if (name.equals("wait")) {
				// The deadline is fixed when the step starts, so "wait:500" turns the condition
				// true once 500 ms of wall-clock time have passed.
				long end = System.currentTimeMillis() + Long.parseLong(arg);
				app.waitFor(() -> System.currentTimeMillis() > end);
			} else if (name.equals("row")) {
				app.tapRow(p[0], Integer.parseInt(p[1]));
			} else if (name.equals("inrow")) {
				app.clickInRow(p[0], Integer.parseInt(p[1]), p[2]);
			} else if (name.equals("poprow")) {
				app.popRow(Integer.parseInt(arg));
			} else if (name.equals("swipe")) {
				app.swipeDelete(p[0], Integer.parseInt(p[1]));
			} else if (name.equals("text")) {
				app.tapText(arg);
			} else if (name.equals("rate")) {
				app.rate(p[0], Float.parseFloat(p[1]));
			} else if (name.equals("camera")) {
				app.camera(arg.equals("video"));
			} else if (name.equals("record")) {
				app.record(arg);
			} else if (name.equals("confirm")) {
				app.confirm();
			} else if (name.equals("sms")) {
				// "sms:field=phone" types into the view named by the first field the code that
				// BackendServer.smsCode returns for the phone given in the second field.
				app.type(p[0], BackendServer.current.smsCode(p[1])).settle();
			} else if (name.equals("keep")) {
				// "keep:name=viewId" stores that view's current text under name and echoes it, for
				// later "$name" use.
				kept.put(p[0], app.text(p[1]));
				System.out.println(p[0] + " = " + kept.get(p[0]));
			} else if (name.equals("push")) {
				app.push(arg);
			} else if (name.equals("print")) {
				System.out.println(app.describe());
			} else {
				// Any other name aborts the run with the whole step in the message, so a misspelt
				// step fails instead of being skipped silently.
				throw new IllegalArgumentException("unknown step " + step);
			}
		}
		app.settle();
		System.out.println(app.describe());
		for (ShareAction share : ShareAction.getRequests()) {
			System.out.println("=== share \"" + share.title + "\" \"" + share.text + "\" " + share.targetUrl);
		}
		if (RongIM.getChatTargetId() != null) {
			System.out.println("=== chat with " + RongIM.getChatTargetId() + " \"" + RongIM.getChatTitle() + "\"");
		}
		if (RongIM.getConversationListStarts() > 0) {
			System.out.println("=== conversation list opened " + RongIM.getConversationListStarts() + " time(s)");
		}
		String shot = System.getProperty("shot");
		// No screenshot is taken once the app has exited. An open dialog takes precedence: its
		// decor view is drawn, otherwise the top activity's root view is drawn.
		if (shot != null && !app.exited()) {
			View root = AppDriver.dialog() != null ? AppDriver.dialog().getWindow().getDecorView()
					: app.top().getWindow().getDecorView().getRootView();
			// The bitmap takes the view's current laid-out size, so the image matches the
			// configured w360dp-h640dp-xhdpi screen.
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			File file = new File("target/screenshots/" + shot + ".png");
			// The directory is created relative to the working directory, and an existing file
			// with the same name is overwritten.
			file.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("screenshot " + file.getAbsolutePath());
		}
	}
}
