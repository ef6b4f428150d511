/*
 * Drives the whole app inside Robolectric the way the system and a user would. It keeps its own
 * back stack of activity controllers. Activities the app starts are read from Robolectric's record
 * and built; finished ones are destroyed and their results delivered to the screen that asked; and
 * the screen underneath is paused, stopped and later resumed to match. Services are created,
 * started and destroyed the same way. Every action that can start background work ends in settle,
 * so callers read views only after replies have landed.
 */
package cn.tallatra.slh;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.tallatra.slh.dev.tab.MainTabActivity;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part of a run: launches MainTabActivity as the launcher would, starts the screens and services the
 * app asks for, hands results back to the screen that asked, and lets a run click, type and read views by id name.
 */
public class AppDriver {

	/**
	 * One entry of the back stack: the controller, the activity that launched it, and the request
	 * code for delivering its result, which is -1 when no result is owed.
	 */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode;
	}

	private final List<Screen> stack = new ArrayList<>();
	/**
	 * Intents with no activity class in the app, such as camera requests, kept in send order for
	 * the camera helpers and describe.
	 */
	public final List<Intent> otherIntents = new ArrayList<>();
	/**
	 * Keyed by the exact intent object, so two equal-looking intents keep separate request codes.
	 */
	private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
	/**
	 * Keyed by class name, so a second start of a running service reaches the same instance.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Rises with every start command, giving each one a fresh start id.
	 */
	private int startId;

	public AppDriver start() {
		MainTabActivity.tabId = null; // a new process: the launcher opens the home tab
		Screen s = new Screen();
		// setup runs create, start, post-create, resume and visible, so the screen is live when
		// pushed.
		s.controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		// -1 marks the root, so closing it delivers no result to anyone.
		s.requestCode = -1;
		stack.add(s);
		settle();
		return this;
	}

	/** The screen on top; for the tab host, the activity of the current tab. */
	public Activity top() {
		Activity a = stack.get(stack.size() - 1).controller.get();
		return a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null
				? ((ActivityGroup) a).getCurrentActivity() : a;
	}

	/** The newest tab host on the stack. */
	public MainTabActivity main() {
		// Stops before index 0, which start always fills with the root MainTabActivity, and falls
		// back to that root.
		for (int i = stack.size() - 1; i > 0; i--) {
			if (stack.get(i).controller.get() instanceof MainTabActivity) {
				return (MainTabActivity) stack.get(i).controller.get();
			}
		}
		return (MainTabActivity) stack.get(0).controller.get();
	}

	/** Logs in through the home tab's login entry and the login screen. */
	public AppDriver login(String phone, String password) {
		tab(0);
		// A dialog on the home tab is closed with its close button before the login entry is
		// clicked.
		if (dialog() != null) {
			click("close");
		}
		click("login");
		type("phone", phone);
		type("password", password);
		return click("submit");
	}

	public int depth() {
		return stack.size();
	}

	/** Runs the main looper while the stand-ins' background work comes back, then starts and closes screens. */
	public AppDriver settle() {
		// Each round idles the looper 8 times with 25 ms sleeps, about 200 ms of real time for
		// background replies. The loop ends at the first quiet round from the fourth on, so a call
		// lasts at least about 0.8 s and at most about 8 s.
		for (int round = 0; round < 40; round++) {
			for (int i = 0; i < 8; i++) {
				ShadowLooper.idleMainLooper();
				sleep(25);
			}
			// The non-short-circuit | runs all three steps every round, even after one of them
			// reports a change.
			boolean changed = launchStarted() | closeFinished() | runServices();
			if (!changed && round > 2) {
				break;
			}
		}
		return this;
	}

	/** Waits up to 10 s for a condition, running the main looper meanwhile. */
	public boolean waitFor(java.util.function.BooleanSupplier cond) {
		// At most 400 waits of 25 ms. The condition is checked once more after the loop, so the
		// result reflects the last step.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			sleep(25);
			launchStarted();
			closeFinished();
			runServices();
		}
		return cond.getAsBoolean();
	}

	private boolean launchStarted() {
		boolean changed = false;
		if (stack.isEmpty()) {
			return false;
		}
		Activity any = stack.get(0).controller.get();
		ShadowActivity.IntentForResult next;
		// Started activities are drained through the bottom screen's shadow for every screen.
		while ((next = shadowOf(any).getNextStartedActivityForResult()) != null) {
			Intent intent = next.intent;
			Class<? extends Activity> cls = activityClass(intent);
			// Implicit intents and unknown classes are kept with their request codes instead of
			// being opened.
			if (cls == null) {
				otherIntents.add(intent);
				requestCodes.put(intent, next.requestCode);
				continue;
			}
			Screen s = new Screen();
			// The caller is whatever is on top at launch time, which is the current tab's activity
			// when the tab host is on top.
			s.caller = top();
			s.requestCode = next.requestCode;
			Screen under = stack.get(stack.size() - 1);
			// A screen already finishing is left alone, because closeFinished will destroy it.
			if (!under.controller.get().isFinishing()) {
				under.controller.pause().stop();
			}
			s.controller = Robolectric.buildActivity(cls, intent).setup();
			stack.add(s);
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		// Only explicit intents name a class.
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** As the system does: creates each service the app starts and starts it, and destroys it once stopped. */
	@SuppressWarnings("unchecked")
	private boolean runServices() {
		boolean changed = false;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// Each start creates the service once, then delivers onStartCommand with the next start
		// id.
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = services.get(name);
			if (c == null) {
				try {
					c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(name, c);
			}
			c.withIntent(intent).startCommand(0, ++startId);
			changed = true;
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
			if (c != null) {
				c.destroy();
				changed = true;
			}
		}
		for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> c = it.next();
			// A service that called stopSelf is destroyed here, so its onDestroy runs at the next
			// check.
			if (shadowOf(c.get()).isStoppedBySelf()) {
				it.remove();
				c.destroy();
				changed = true;
			}
		}
		return changed;
	}

	/** The services running now, by class name. */
	public java.util.Set<String> services() {
		return services.keySet();
	}

	private boolean closeFinished() {
		boolean changed = false;
		// Walks from the top down, so removing index i leaves the lower indexes valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			Activity a = s.controller.get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				continue;
			}
			stack.remove(i);
			changed = true;
			if (!a.isDestroyed()) {
				s.controller.pause().stop().destroy();
			}
			// The result reaches the caller only after the finished screen is destroyed, and only
			// when a request code was given and the caller is still alive.
			if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
				ShadowActivity sa = shadowOf(a);
				shadowOf(s.caller).callOnActivityResult(s.requestCode, sa.getResultCode(), sa.getResultIntent());
			}
			if (stack.isEmpty()) {
				break;
			}
			Screen under = stack.get(stack.size() - 1);
			// After removal, i equals the new size only when the removed screen was the top, so
			// only then is the screen underneath restarted. With [Main, A, B] and B finishing, A
			// resumes. If A is finishing too, it is not resumed; the next pass removes it and
			// resumes Main.
			if (i == stack.size() && !under.controller.get().isFinishing()) {
				under.controller.restart().resume();
			}
		}
		return changed;
	}

	public View view(String idName) {
		Activity a = stack.get(stack.size() - 1).controller.get();
		// The id name resolves against the app's resources. The search then tries a showing dialog
		// or popup first, so their views hide views with the same id underneath.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View root = dialogRoot();
		View v = root != null ? root.findViewById(id) : null;
		if (v == null) {
			// a tab's own window is a separate namespace inside the tab host's
			v = top().getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			v = a.getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
		}
		return v;
	}

	public AppDriver click(String idName) {
		view(idName).performClick();
		return settle();
	}

	public AppDriver type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		// No settle follows here; the next click settles.
		return this;
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public AppDriver tab(int index) {
		main().getTabHost().setCurrentTab(index);
		return settle();
	}

	/** The back key, as a device sends it to the activity on top: down, then up. */
	public AppDriver back() {
		// Keys go to the stack top, which is the tab host itself when tabs are showing, not its
		// current tab's activity.
		Activity a = stack.get(stack.size() - 1).controller.get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** True once every screen has closed (the app exited). */
	public boolean exited() {
		return stack.isEmpty();
	}

	/**
	 * Answers the outside camera intent the app sent last (of that action) as the system camera does: a small
	 * picture written where it asked (or to fallback), handed back with RESULT_OK to the screen on top.
	 */
	public AppDriver camera(String action, int requestCode, File fallback) {
		// The last outside intent is consumed, so a second call answers the one before it.
		Intent asked = otherIntents.remove(otherIntents.size() - 1);
		if (!action.equals(asked.getAction())) {
			throw new IllegalStateException("the app asked for " + asked);
		}
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture goes where the app asked through EXTRA_OUTPUT, and the result's data URI
		// points at that same file either way.
		File f = out != null ? new File(out.getPath()) : fallback;
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			picture.eraseColor(0xFF3F8FD0);
			picture.compress(Bitmap.CompressFormat.JPEG, 80, o);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The result goes to the current top screen, not to a screen recorded with the intent.
		shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return settle();
	}

	/** Answers the app's last camera intent (video = true: a recording) with the request code it was sent with. */
	public AppDriver camera(boolean video) {
		// Only peeks at the last intent; the call below removes it.
		Intent asked = otherIntents.get(otherIntents.size() - 1);
		return camera(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE, requestCodes.get(asked),
				new File(top().getCacheDir(), video ? "clip.mp4" : "photo.jpg"));
	}

	/** The microphone: holds a record button over a second while sound is written to the recorder's file, then lets go. */
	public AppDriver record(String button) {
		View b = view(button);
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		try {
			// After the touch down, the button's filePath field names the file written below. It
			// is read reflectively from the button's exact class, not from a superclass.
			java.lang.reflect.Field path = b.getClass().getDeclaredField("filePath");
			path.setAccessible(true);
			try (FileOutputStream out = new FileOutputStream((String) path.get(b))) {
				out.write("#!AMR\n".getBytes());
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException(e);
		}
		// Real time passes too, so a duration measured with the clock sees more than a second.
		sleep(1100);
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
		return settle();
	}

	/** Confirms the showing dialog: an AlertDialog's positive button or a SweetAlertDialog's confirm. */
	public AppDriver confirm() {
		// An AlertDialog's button is reached through getButton; any other dialog needs a view with
		// the id name confirm_button.
		if (dialog() instanceof AlertDialog) {
			((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			return settle();
		}
		return click("confirm_button");
	}

	/** Taps row i of the list in the open popup or dialog (a spinner's or picker's choices). */
	public AppDriver popRow(int i) {
		ListView l = (ListView) first(dialogRoot(), x -> x instanceof ListView);
		// The row is a fresh view from the adapter, not the one on screen, so only its listeners
		// and the list's item click take part.
		return tap(l, l.getAdapter().getView(i, null, l), i);
	}

	/** Taps the swipe menu's delete of data row i. */
	public AppDriver swipeDelete(String list, int i) {
		ListView l = (ListView) view(list);
		// The delete is taken to be the first child of the row's first child.
		ViewGroup row = (ViewGroup) l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		return settle();
	}

	/** Taps the words on the screen (or its dialog or popup) where a user would: the nearest clickable view showing them. */
	public AppDriver tapText(String words) {
		View root = dialogRoot() != null ? dialogRoot() : top().getWindow().getDecorView();
		View v = find(root, words);
		if (v == null) {
			throw new IllegalArgumentException("no \"" + words + "\" on " + top().getClass().getSimpleName());
		}
		// Climbs to the nearest ancestor with a click listener, as a touch on the text would reach
		// it; if there is none, the outermost view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		return settle();
	}

	/** The first visible view under v showing exactly that text, or null. */
	public static View find(View v, String text) {
		return first(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
	}

	private static View first(View v, java.util.function.Predicate<View> match) {
		// Visibility is checked at every level, so nothing inside an invisible or gone parent is
		// ever found. The search is depth-first, and the first match wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = first(((ViewGroup) v).getChildAt(i), match);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** What the push service does with a pass-through message: a broadcast to the app's receiver. */
	public AppDriver push(String message) {
		// setPackage limits delivery to this app's receivers.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("message", message));
		return settle();
	}

	public AppDriver rate(String idName, float stars) {
		((RatingBar) view(idName)).setRating(stars);
		return settle();
	}

	/** Taps data row i of a list (past the list's own headers) as a user taps it: the row's own listener if it has one. */
	public AppDriver tapRow(String list, int i) {
		ListView l = (ListView) view(list);
		// Data row i sits after the header views in adapter positions.
		int pos = i + l.getHeaderViewsCount();
		return tap(l, inRow(list, i, null), pos);
	}

	/** A tap on a list's row: the row's own click listener if it carries one, else the list's item click. */
	private AppDriver tap(ListView l, View row, int pos) {
		// A row that handles its own clicks would take a real tap, so performItemClick is used
		// only when the row has no listener.
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			l.performItemClick(row, pos, l.getItemIdAtPosition(pos));
		}
		return settle();
	}

	/** The list's data rows, without its header and footer views. */
	public int rows(String list) {
		ListView l = (ListView) view(list);
		// The adapter count includes headers and footers when the list wraps its adapter, so both
		// are subtracted.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** Data row i of a list as it shows, or the view with that id name in it. */
	public View inRow(String list, int i, String idName) {
		ListView l = (ListView) view(list);
		int pos = i + l.getHeaderViewsCount();
		// The child index counts from the first visible position. An off-screen row is built fresh
		// from the adapter and is not the view on screen.
		View row = l.getChildAt(pos - l.getFirstVisiblePosition());
		if (row == null) {
			row = l.getAdapter().getView(pos, null, l);
		}
		// findViewById gives null when the row has no view with that id.
		return idName == null ? row : row.findViewById(top().getResources().getIdentifier(idName, "id", top().getPackageName()));
	}

	public AppDriver clickInRow(String list, int i, String idName) {
		inRow(list, i, idName).performClick();
		return settle();
	}

	/** Posts straight to the stand-in, as another device or the server's own work would; the raw JSON reply. */
	public static String post(String path, Object... kv) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are key then value. Only values are URL-encoded, and a trailing unpaired key
			// is dropped: ("a", 1, "b") sends "a=1".
			for (int i = 0; i + 1 < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.current.baseUrl() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An error status makes getInputStream throw, which surfaces as IllegalStateException.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toast() {
		// The newest toast shown so far, which may come from an earlier step; null before any
		// toast.
		return ShadowToast.getTextOfLatestToast();
	}

	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the newest dialog counts, so a showing dialog under a newer dismissed one reads as
		// none.
		return d != null && d.isShowing() ? d : null;
	}

	public static PopupWindow popup() {
		PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	private static View dialogRoot() {
		if (dialog() != null) {
			return dialog().getWindow().getDecorView();
		}
		// A showing dialog takes precedence over a showing popup.
		return popup() != null ? popup().getContentView() : null;
	}

	/** The visible view tree with ids and texts. */
	public static String tree(View root) {
		StringBuilder sb = new StringBuilder();
		tree(root, 0, sb);
		return sb.toString();
	}

	private static void tree(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Ids with no resource name, such as generated ones, are left blank.
		if (v.getId() > 0) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		String text = "";
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			text = t != null && t.length() > 0 ? " \"" + t + "\"" : hint != null ? " hint=\"" + hint + "\"" : "";
		}
		if (v instanceof CompoundButton) {
			text += ((CompoundButton) v).isChecked() ? " [checked]" : " [ ]";
		}
		// Groups with no id and no text are not printed, and their children keep the parent's
		// depth, which flattens layout wrappers.
		boolean plain = id.isEmpty() && text.isEmpty() && v instanceof ViewGroup;
		if (!plain) {
			sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				tree(g.getChildAt(i), plain ? depth : depth + 1, sb);
			}
		}
	}

	public String describe() {
		// Sections: the stack-top screen and its tab, then the dialog, popup, latest toast,
		// outside intents and running services.
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) {
			return "=== no screen: the app has exited\n";
		}
		Activity a = stack.get(stack.size() - 1).controller.get();
		sb.append("=== screen ").append(a.getClass().getSimpleName());
		if (a instanceof TabActivity) {
			sb.append(" / tab ").append(((TabActivity) a).getTabHost().getCurrentTab()).append(' ')
					.append(top().getClass().getSimpleName());
		}
		sb.append('\n').append(tree(a.getWindow().getDecorView()));
		if (dialog() != null) {
			sb.append("=== dialog ").append(dialog().getClass().getSimpleName()).append('\n')
					.append(tree(dialog().getWindow().getDecorView()));
		}
		if (popup() != null) {
			sb.append("=== popup\n").append(tree(popup().getContentView()));
		}
		if (toast() != null) {
			sb.append("=== toast \"").append(toast()).append("\"\n");
		}
		for (Intent i : otherIntents) {
			sb.append("=== intent ").append(i).append(i.getData() != null ? " " + i.getDataString() : "").append('\n');
		}
		for (String s : services.keySet()) {
			sb.append("=== service ").append(s).append('\n');
		}
		return sb.toString();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
