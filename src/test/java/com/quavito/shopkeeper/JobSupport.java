package com.quavito.shopkeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavito.library.utils.AppManager;
import com.quavito.shopkeeper.activity.main.MainTab;
import com.quavito.shopkeeper.constant.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in on 127.0.0.1 for each test, the app pointed at it,
 * and the few moves a user makes (open a screen, type, tap, wait for the answer, follow to the next screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
	protected Backend backend;
	protected Context app;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void startBackend() {
		backend = Backend.start(0);
		AppConfig.SERVER_URL = backend.url();
		app = RuntimeEnvironment.getApplication();
		// what a fresh app process starts without
		AppContext.guaType = null;
		AppManager.getActivityStack().clear();
	}

	@After
	public void stopBackend() {
		// the app's process ends: its screens go, and with them what they registered in the app's statics
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already destroyed
			}
		}
		backend.stop();
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		T a = controller.get();
		settle(300);
		return a;
	}

	/** Opens the activity started last (the earlier ones are dropped). */
	protected Activity next() {
		settle(300);
		Intent last = started();
		assertTrue("no activity was started", last != null && last.getComponent() != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
			return open(cls, last);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent of the activity started last, without opening it. */
	protected Intent started() {
		// Robolectric hands the started activities back newest first.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
		return last;
	}

	/** Runs the main looper (and its timers) for ms milliseconds of clock time. */
	protected void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets requests reach the stand-in and their answers come back until cond holds (10 s at most). */
	protected void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits until no request of the app is under way for a moment. */
	protected void waitQuiet() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		assertTrue("no id " + name, id != 0);
		return id;
	}

	protected View view(Activity a, String idName) {
		View v = a.findViewById(id(idName));
		assertTrue("no view " + idName + " on " + a.getClass().getSimpleName(), v != null);
		return v;
	}

	protected void type(Activity a, String idName, String text) {
		((TextView) view(a, idName)).setText(text);
	}

	protected String text(Activity a, String idName) {
		return ((TextView) view(a, idName)).getText().toString();
	}

	protected void click(Activity a, String idName) {
		view(a, idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Gets the OAuth token as the welcome screen does, and waits until it is cached. */
	protected void token() {
		com.quavito.shopkeeper.net.api.SessionApi.authorizeAndToken(System.currentTimeMillis());
		waitUntil(() -> AppContext.getACache().getAsString("key_access_token") != null);
	}

	/**
	 * A user of the stand-in who has given the real name (status Y), logged in through the app's login screen;
	 * returns the screen the login opened (the main screen).
	 */
	protected Activity loggedIn(String mobile, String password) {
		backend.User u = backend.register(mobile, password);
		u.name = "张三";
		u.idCode = "110101199001011234";
		u.status = "Y";
		u.idStatus = "Y";
		u.nativeRegionCode = u.regionCode = "330106001000";
		// a screen still loading for the user before would hand its session back to the app after this login
		waitQuiet();
		AppContext.guaType = null;
		token();
		Activity login = open(com.quavito.shopkeeper.activity.account.LoginActivity.class);
		type(login, "phoneET", mobile);
		type(login, "passwordET", password);
		click(login, "loginBT");
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity main = next();
		// the main screen's start: the user's info, then the account's
		waitUntil(() -> AppContext.guaType != null && com.quavito.shopkeeper.cache.UserCache.getAccountEntity() != null);
		return main;
	}

	/** Shows a tab of the main screen, as a tap on it does. */
	protected void tab(Activity main, MainTab t) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(t.ordinal());
		settle(300);
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A web page as the WebView gets it (post: the form's fields, null for GET). */
	protected static String web(String url, String post) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (post != null) {
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(post.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
