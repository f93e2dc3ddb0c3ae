package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavito.shopkeeper.constant.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: its name doesn't end in Test, so `mvn test` skips it):
 *   mvn -q test -Dtest=LaunchApp [-Dguide=seen] [-Dclick=id1,id2]
 * Starts the backend stand-in on 127.0.0.1, points the app at it, starts the manifest's launcher activity,
 * lets its timers run, follows the activities it starts, taps the views named by id, and prints the view tree
 * of the screen reached. With -Drobolectric.graphicsMode=NATIVE (x86-64 only) it also saves target/screenshots/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartAndMainTest.RealTabHost.class, StartAndMainTest.RealTabSpec.class })
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Backend backend = Backend.start(0);
		AppConfig.SERVER_URL = backend.url();
		System.out.println("backend stand-in: " + backend.url());
		try {
			Context app = RuntimeEnvironment.getApplication();
			if ("seen".equals(System.getProperty("guide"))) {
				app.getSharedPreferences("pref_oneShopkeeper", Context.MODE_PRIVATE).edit().putBoolean("guide_flag", true).commit();
			}
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity current = start(launch);
			current = follow(current);
			String clicks = System.getProperty("click", "");
			for (String name : clicks.split(",")) {
				if (name.trim().isEmpty()) continue;
				int id = app.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
				View v = id == 0 ? null : current.findViewById(id);
				System.out.println("click " + name + (v == null ? ": no such view" : ""));
				if (v != null) {
					v.performClick();
					current = follow(current);
				}
			}
			System.out.println("screen: " + current.getClass().getName());
			View root = current.getWindow().getDecorView();
			print(root, "");
			screenshot(root);
		} finally {
			backend.stop();
		}
	}

	private Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Runs the main looper and its timers for a while, then opens whatever activity was started last. */
	private Activity follow(Activity current) throws Exception {
		for (int round = 0; round < 5; round++) {
			settle();
			// Robolectric hands the started activities back newest first.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
			if (next == null || next.getComponent() == null) break;
			current = start(next);
		}
		return current;
	}

	private void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception ignored) {
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}

	private void screenshot(View root) {
		if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
		try {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screenshots");
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/screenshots/screen.png");
		} catch (Throwable t) {
			System.out.println("no screenshot: " + t);
		}
	}
}
