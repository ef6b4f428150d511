package cn.tallatra.slh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not a test: surefire's default includes don't match it):
 *   mvn -q test -Dtest=RunApp [-Dtab=N] [-Dsteps="type:et_phone=13800000000;click:login;..."] [-Dshot=name]
 * Starts the backend stand-in, launches MainTabActivity through WhawkApplication, applies the steps in
 * order (tab:N, click:idName, type:idName=text, back, wait:ms) and prints the screen, any dialog, popup,
 * toast and outside intent; -Dshot saves target/screenshots/NAME.png.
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
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println(">>> " + step);
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("tab:")) {
				app.tab(Integer.parseInt(arg));
			} else if (step.startsWith("click:")) {
				app.click(arg);
			} else if (step.startsWith("type:")) {
				app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			} else if (step.equals("back")) {
				app.back();
			} else if (step.startsWith("wait:")) {
				long end = System.currentTimeMillis() + Long.parseLong(arg);
				app.waitFor(() -> System.currentTimeMillis() > end);
			}
		}
		app.settle();
		System.out.println(app.describe());
		String shot = System.getProperty("shot");
		if (shot != null) {
			View root = AppDriver.dialog() != null ? AppDriver.dialog().getWindow().getDecorView()
					: app.top().getWindow().getDecorView().getRootView();
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			File file = new File("target/screenshots/" + shot + ".png");
			file.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("screenshot " + file.getAbsolutePath());
		}
	}
}
