/*
 * Exercises the home tab and what it opens: task counts and banners, grabbing a task, the share
 * calculator, the rule that sends 小掌柜 users to a notice, the web page's JavaScript bridge and read
 * marks on messages. home() fixes the user type in the backend data before logging in, and the
 * tests then navigate from the returned main screen. firstTask() records the task list in the
 * tasks field so a test can later pause and resume it. bannerPage(), web() and bridge() reach the
 * first banner's web view and the object its script calls, which a test invokes directly.
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.view.flow.ViewFlow;
import com.quavito.shopkeeper.activity.H5ViewActivity;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the tasks and their calculator, the web page's bridge, the messages. */
public class HomeJobsTest extends JobSupport {

	/** A logged-in user of the given type (the stand-in has no review, so the type is set on the stand-in). */
	Activity home(String guaType) {
		// Must be set before loggedIn, since the login is what reads the user type.
		backend.data.getAsJsonObject("newUser").addProperty("guaType", guaType);
		// Cleared so the wait below only passes once this login has stored the type, not a value
		// left by an earlier test.
		AppContext.guaType = null;
		// taskCountTV reads "0" until the counts come
		Activity main = loggedIn("13800000001", "abc123");
		waitUntil(() -> !text(main, "taskCountTV").equals("0") && guaType.equals(AppContext.guaType));
		return main;
	}

	/**
	 * Set by firstTask(); the grab test pauses and resumes it to trigger a reload.
	 */
	Activity tasks;

	/** More tasks (kept in tasks), then the first task of the list (刘芳's, share 20 to 60). */
	Activity firstTask(Activity main) {
		click(main, "moreTastTV");
		tasks = next();
		ListView lv = (ListView) view(tasks, "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		// Taps the first on-screen row; waiting for a child before this ensures the row exists.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = next();
		waitUntil(() -> text(detail, "addressTV").length() > 0);
		return detail;
	}

	/** The text of a view inside root (a dialog, a row). */
	String in(View root, String idName) {
		return ((TextView) root.findViewById(id(idName))).getText().toString();
	}

	/** The web page the first banner opens. */
	Activity bannerPage(Activity main) {
		ViewFlow banners = (ViewFlow) view(main, "bannerViewFlow");
		waitUntil(() -> banners.getSelectedView() != null);
		banners.getSelectedView().findViewById(id("bannerIV")).performClick();
		return next();
	}

	WebView web(Activity page) {
		return (WebView) ((ViewGroup) view(page, "webViewFL")).getChildAt(0);
	}

	/** What the page's script calls: the object it sees as "android". */
	H5ViewActivity.JsBindings bridge(Activity page) {
		// The object registered under "android" is what a page's script calls, so tests can call
		// its methods directly instead of running script.
		return (H5ViewActivity.JsBindings) shadowOf(web(page)).getJavascriptInterface("android");
	}

	@Test
	public void homeShowsCountsBadgesBannersAndFigures() {
		Activity main = home("大掌柜");
		assertEquals("4", text(main, "taskCountTV"));
		assertEquals("2", text(main, "loanCountsTV"));
		assertEquals("3", text(main, "msgCountTV"));
		assertEquals(View.VISIBLE, view(main, "msgCountTV").getVisibility());
		assertEquals(View.GONE, view(main, "myinspectTV").getVisibility());

		Activity page = bannerPage(main);
		assertEquals("新手担保指南", text(page, "titleTV"));
		assertEquals(backend.url() + "/cguarantee/html/guide.html", shadowOf(web(page)).getLastLoadedUrl());

		// the vertical banner turns to the user's frozen deposit
		settle(4600);
		View row = ((ViewGroup) view(main, "assuranceVBV")).getChildAt(1);
		assertEquals("冻结的保证金 0.00", in(row, "titleTV") + " " + in(row, "valueTV"));
	}

	@Test
	public void bossGrabsATaskThatThenShowsInMySurveys() {
		Activity main = home("大掌柜");
		Activity detail = firstTask(main);
		assertEquals("四川省绵阳市涪城区石塘镇", text(detail, "addressTV"));
		assertEquals("20000", text(detail, "loanAmountTV"));
		click(detail, "grabTaskTV");
		waitUntil(() -> "你已抢到任务".equals(text(detail, "grabTaskTV")));
		assertFalse(view(detail, "grabTaskTV").isEnabled());
		assertEquals("抢单成功", in(dialog().getWindow().getDecorView(), "alertTitle"));

		// back on the task list, it reloads and shows the task as taken
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tasks);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
		ListView tl = (ListView) view(tasks, "listView");
		waitUntil(() -> "已抢".equals(in(tl.getChildAt(0), "robTaskBT")));

		click(main, "mySurveyLL");
		ListView lv = (ListView) view(next(), "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		assertEquals("子女教育", in(lv.getChildAt(0), "loanPurposeTV"));
		assertEquals("调查中", in(lv.getChildAt(0), "statusBT"));
	}

	@Test
	public void calculatorKeepsTheShareWithinMinAndMax() {
		Activity detail = firstTask(home("大掌柜"));
		click(detail, "calculateIV");
		View calc = dialog().getWindow().getDecorView();
		// 20 shares give 80.0 profit and 800.0 deposit; both grow linearly, 4 and 40 per share, so
		// 60 shares give 240.0 and 2400.0.
		assertEquals("20 80.0 800.0", in(calc, "assuranceshareTV") + " " + in(calc, "supposeProfitTV") + " " + in(calc, "securityAmtTV"));
		calc.findViewById(id("subTV")).performClick();
		assertEquals("担保份额在20到60之间", toast());
		// Eight taps of 5 take the share from 20 to the maximum 60.
		for (int i = 0; i < 8; i++)
			calc.findViewById(id("addTV")).performClick();
		assertEquals("60 240.0 2400.0", in(calc, "assuranceshareTV") + " " + in(calc, "supposeProfitTV") + " " + in(calc, "securityAmtTV"));
		// Cleared so the toast read next is the one from the tap at the maximum, not the earlier
		// one from the minimum.
		ShadowToast.reset();
		calc.findViewById(id("addTV")).performClick();
		assertEquals("担保份额在20到60之间", toast());
		assertEquals("60", in(calc, "assuranceshareTV"));

		// closed with the back key, the calculator starts again from the minimum
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(10);
		// Reopened after the back key, one tap gives 25, i.e. the share restarted at 20 rather
		// than keeping 60.
		click(detail, "calculateIV");
		dialog().getWindow().getDecorView().findViewById(id("addTV")).performClick();
		assertEquals("25", in(dialog().getWindow().getDecorView(), "assuranceshareTV"));
	}

	@Test
	public void smallShopkeeperIsSentToTheNotice() {
		// A 小掌柜 asking for more tasks gets the limited-authority notice instead of the task list.
		click(home("小掌柜"), "moreTastTV");
		Activity notice = next();
		assertTrue(notice instanceof TaskLimitedAuthorityActivity);
		click(notice, "applyBT");
		assertTrue(notice.isFinishing());
		Intent form = started();
		assertEquals(IdentityAndInfoActivity.class.getName(), form.getComponent().getClassName());
		// The identity extra 2 tells the form which identity to apply for; 0 would mean the extra
		// was missing.
		assertEquals(2, form.getIntExtra("identity", 0));
	}

	@Test
	public void pageCallsTheBridge() {
		Activity page = bannerPage(home("大掌柜"));
		H5ViewActivity.JsBindings js = bridge(page);
		js.setTitle("担保须知");
		js.setShowLoadProgress();
		// Each bridge call is followed by a short settle before its effect is checked.
		settle(10);
		assertEquals("担保须知", text(page, "titleTV"));
		assertTrue(dialog().isShowing());
		assertEquals("提交中...", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		js.setShowLoadMsg("正在保存");
		settle(10);
		assertEquals("正在保存", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		js.setDismissLoadProgress();
		js.setError("保存失败");
		settle(10);
		assertFalse(dialog().isShowing());
		assertEquals("保存失败", toast());

		js.setShare("{\"url\":\"http://example.com/s\",\"title\":\"邀请好友\",\"desc\":\"一起做掌柜\",\"thumb\":\"http://example.com/t.png\"}");
		settle(10);
		// The share is started as a chooser whose wrapped intent carries the title as subject and
		// the description, a newline and the URL as text.
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("一起做掌柜\nhttp://example.com/s", send.getStringExtra(Intent.EXTRA_TEXT));

		// toActivity with no address (the page passes undefined) stays here
		js.toActivity("undefined");
		settle(10);
		assertEquals("页面跳转失败：未获取到下个页面地址", toast());
		// A bare page name is resolved against the backend's /cguarantee/html/ path and opened in
		// a new web screen.
		js.toActivity("y_family_info.html");
		Activity next = next();
		assertEquals(backend.url() + "/cguarantee/html/y_family_info.html", next.getIntent().getStringExtra("url"));
		bridge(next).goBack();
		settle(10);
		assertTrue(next.isFinishing());

		// setSuccess both toasts and closes the page with RESULT_OK, so its caller can tell the
		// page succeeded.
		js.setSuccess("保存成功");
		settle(10);
		assertEquals("保存成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void readingAMessageClearsItsDot() {
		click(loggedIn("13800000001", "abc123"), "myMsgLL");
		ListView lv = (ListView) view(next(), "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		for (int i = 0; i < 3; i++)
			assertEquals(View.VISIBLE, lv.getChildAt(i).findViewById(id("statusIV")).getVisibility());
		// Opens the second message, so the assertions can tell its dot apart from the still-unread
		// first one.
		lv.getChildAt(1).findViewById(id("messageParticularsRL")).performClick();
		Activity message = next();
		waitUntil(() -> text(message, "messageTitleTV").equals("担保业务规则调整通知"));
		assertTrue(text(message, "messageContentTV").startsWith("自2024年1月1日起"));
		assertTrue(text(message, "messageDateTV").startsWith("2023-12-20 10:30:00"));
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(id("statusIV")).getVisibility());
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(id("statusIV")).getVisibility());
		// The backend records the message as read under id "2", matching the one opened.
		assertTrue(backend.userByMobile("13800000001").readMsgs.contains("2"));
	}
}
