/*
 * Drives the app from its manifest launcher through the welcome, guide, login and main screens
 * against the per-test backend that JobSupport starts, checking views, toasts, dialogs and started
 * intents. Each test steers the app by changing backend state in the middle of a run, such as the
 * version record or the session table. The two empty shadow classes take the place of
 * Robolectric's TabHost and TabSpec shadows so that the main screen's tabs run through the
 * framework code. launch() serves the start tests, and the other tests begin from JobSupport's
 * loggedIn().
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavito.library.cache.AppPreferences;
import com.quavito.shopkeeper.activity.GuideActivity;
import com.quavito.shopkeeper.activity.WelcomeActivity;
import com.quavito.shopkeeper.activity.account.LoginActivity;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.cache.UserCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start (welcome, guide, login or main), the main screen, and the expired session.
 * The main screen runs with the framework's own TabHost: Robolectric's stand-in for it keeps the tabs out of the TabWidget.
 */
@Config(shadows = { StartAndMainTest.RealTabHost.class, StartAndMainTest.RealTabSpec.class })
public class StartAndMainTest extends JobSupport {

	// With no methods of its own, and listed in the class's @Config, this shadow leaves every
	// TabHost call to the real framework code.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// The same empty shadow for TabHost.TabSpec, so the specs the main screen adds also build
	// their indicator views through the real code.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts the manifest's launcher and returns the screen it moves on to. */
	private Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails the test if the manifest's launcher is not the welcome screen, since the waits
		// below assume its token request and timer.
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		open(WelcomeActivity.class, intent);
		// The welcome screen requests the OAuth token first; the screen it moves on to is only
		// decided once that token is cached.
		waitUntil(() -> AppContext.getACache().getAsString("key_access_token") != null);
		// Advances the looper clock so that the welcome screen's delayed start of the next screen
		// runs.
		settle(1800);
		// Which screen comes back depends on state kept across launches in one test: the guide
		// when guide_flag is unset, then login while logged out, then main once a user has logged
		// in.
		return next();
	}

	@Test
	public void welcomeLeadsToGuideThenLoginThenMain() {
		// Robolectric gives each test a fresh application and preferences, so guide_flag is unset
		// here and the first launch reaches the guide.
		GuideActivity guide = (GuideActivity) launch();
		ViewPager pager = (ViewPager) view(guide, "guideVP");
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages counted above.
		pager.setCurrentItem(3);
		settle(300);
		View go = null;
		// The pager holds only the pages near the current one as children, and not in adapter
		// order, so the last page is found by its visible bottomLL; if no child matches, go stays
		// null and the click below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(id("bottomLL")).getVisibility() == View.VISIBLE)
				go = page.findViewById(id("goBT"));
		}
		go.performClick();
		assertTrue(guide.isFinishing());
		assertTrue(AppPreferences.getBoolean("guide_flag", false));
		assertTrue(next() instanceof LoginActivity);

		// The same test launches again: guide_flag now persists, and with no session the welcome
		// screen goes straight to login.
		assertTrue("guide seen, logged out", launch() instanceof LoginActivity);
		loggedIn("13800138009", "a123456");
		assertTrue("logged in", launch() instanceof MainActivity);
	}

	@Test
	public void backOnTheWelcomeScreenStartsNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// A token must be cached before the welcome screen would move on, so the back press below
		// lands inside the welcome's delay.
		waitUntil(() -> AppContext.getACache().getAsString("key_access_token") != null);
		settle(1000);
		// back within the welcome's delay: the framework finishes the screen and destroys it
		welcome.get().onBackPressed();
		assertTrue(welcome.get().isFinishing());
		welcome.pause().stop().destroy();
		// Runs the clock past the point where launch() would already find a started screen.
		settle(1800);
		// started() drains every started intent, so null here means no startActivity ran at all
		// after the back press.
		assertNull("no screen after the welcome was left", started());
	}

	private View tab(Activity main, int i, String idName) {
		// Reaches a view inside the i-th tab indicator; this works only because the real TabHost
		// puts the indicators into the TabWidget.
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(i).findViewById(id(idName));
	}

	@Test
	public void mainScreenTabsCachesUpdateAndBack() {
		Activity main = loggedIn("13800138009", "a123456");
		waitUntil(() -> UserCache.getAccountEntity() != null);
		// The user's guaType travels from the backend record through the user cache to AppContext.
		assertEquals(backend.userByMobile("13800138009").guaType, UserCache.getUserMain().getGuaType());
		assertEquals(UserCache.getUserMain().getGuaType(), AppContext.guaType);
		// The backend's default version record is not newer than the app, and dialog() is null
		// when no dialog was ever shown.
		assertFalse("no newer version, no dialog", dialog() != null && dialog().isShowing());

		TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] names = { "首页", "拓展", "客户", "我的" };
		for (int i = 0; i < 4; i++)
			assertEquals(names[i], ((TextView) tab(main, i, "tabTV")).getText().toString());
		assertEquals("首页", text(main, "titleTV"));
		assertTrue("the start tab is marked", tab(main, 0, "iconIV").isSelected() && tab(main, 0, "tabTV").isSelected());

		// The customers tab (index 2) hides the shared toolbar and shows its own title view
		// instead.
		tabs.getChildTabViewAt(2).performClick();
		waitQuiet();
		assertTrue(tab(main, 2, "tabTV").isSelected());
		assertFalse(tab(main, 0, "tabTV").isSelected());
		assertEquals(View.GONE, view(main, "toolbarContainerFL").getVisibility());
		assertEquals(View.VISIBLE, view(main, "customerTitleTV").getVisibility());
		assertEquals("客户", text(main, "customerTitleTV"));
		// The "mine" tab (index 3) brings the toolbar back and hides the customers title.
		tabs.getChildTabViewAt(3).performClick();
		waitQuiet();
		assertEquals("我的", text(main, "titleTV"));
		assertEquals(View.VISIBLE, view(main, "toolbarContainerFL").getVisibility());
		assertEquals(View.GONE, view(main, "customerTitleTV").getVisibility());

		main.onBackPressed();
		// The first back press only warns with a toast; the second one finishes the screen.
		assertEquals("再按一次返回鍵退出", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue("second press exits", main.isFinishing());

		// a newer version that must be installed: no cancel button, OK opens the download and closes the app
		JsonObject version = backend.data.getAsJsonObject("version");
		// Editing the backend's version record makes the next version check report 1.1 with a
		// forced update.
		version.addProperty("version", "1.1");
		version.addProperty("forcedUpdate", "Y");
		// A new main screen runs the version check again at start and now gets the forced update.
		Activity again = open(MainActivity.class);
		waitUntil(() -> dialog() != null && dialog().isShowing());
		Dialog d = dialog();
		assertEquals("发现新版本：v1.1，确认前往更新！", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		// For a forced update the negative button is hidden, so the dialog cannot be dismissed.
		assertEquals(View.GONE, d.findViewById(android.R.id.button2).getVisibility());
		// The positive button starts an ACTION_VIEW on the backend's download URL and finishes the
		// screen.
		d.findViewById(android.R.id.button1).performClick();
		Intent download = started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(backend.url() + "/download/shopkeeper.apk", download.getDataString());
		assertTrue(again.isFinishing());
	}

	@Test
	public void expiredSessionLogsOut() {
		Activity main = loggedIn("13800138009", "a123456");
		waitUntil(() -> UserCache.getAccountEntity() != null);
		// Emptying the backend's session table makes it reject the app's current cookie and token
		// on the next request.
		backend.sessions.clear();
		// the customers tab asks for its figures: the server no longer knows the session
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		// showedToast matches any toast shown so far, not only the latest, so later toasts cannot
		// hide it.
		waitUntil(() -> ShadowToast.showedToast("您长时间未操作，请重新登录"));
		assertFalse(UserCache.isUserLogin());
		// Lets the delayed move to the login screen run after the user has been logged out.
		settle(600);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
