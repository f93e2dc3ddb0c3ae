package com.quavito.shopkeeper;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.view.flow.ViewFlow;
import com.quavito.shopkeeper.activity.H5ViewActivity;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.activity.assurance.TaskListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the home tab, the tasks and the task calculator. */
public class Job13HomeTest extends JobSupport {

	/** A logged-in user of the given type (the stand-in has no review, so the type is set on the stand-in). */
	Activity home(String guaType) {
		backend.data.getAsJsonObject("newUser").addProperty("guaType", guaType);
		Activity main = loggedIn("13800000001", "abc123");
		waitUntil(() -> text(main, "taskCountTV").length() > 0 && guaType.equals(AppContext.guaType));
		return main;
	}

	/** More tasks, the first task of the list opened. */
	Activity firstTask(Activity main) {
		click(main, "moreTastTV");
		Activity list = next();
		assertTrue(list instanceof TaskListActivity);
		ListView lv = (ListView) view(list, "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = next();
		waitUntil(() -> text(detail, "addressTV").length() > 0);
		return detail;
	}

	/** The row the vertical banner shows. */
	String figure(ViewGroup banner) {
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i).getVisibility() == View.VISIBLE && banner.getChildAt(i).getTranslationY() == 0)
				return ((TextView) banner.getChildAt(i).findViewById(id("titleTV"))).getText() + " "
						+ ((TextView) banner.getChildAt(i).findViewById(id("valueTV"))).getText();
		return "";
	}

	@Test
	public void homeShowsCountsBadgesBannersAndFigures() {
		Activity main = home("大掌柜");
		assertEquals("4", text(main, "taskCountTV"));
		assertEquals("2", text(main, "loanCountsTV"));
		assertEquals("3", text(main, "msgCountTV"));
		assertEquals(View.VISIBLE, view(main, "msgCountTV").getVisibility());
		assertEquals(View.GONE, view(main, "myinspectTV").getVisibility());

		ViewFlow banners = (ViewFlow) view(main, "bannerViewFlow");
		waitUntil(() -> banners.getSelectedView() != null);
		banners.getSelectedView().findViewById(id("bannerIV")).performClick();
		Activity page = next();
		assertTrue(page instanceof H5ViewActivity);
		assertEquals("新手担保指南", text(page, "titleTV"));
		WebView web = (WebView) ((FrameLayout) view(page, "webViewFL")).getChildAt(0);
		assertEquals(backend.url() + "/cguarantee/html/guide.html", shadowOf(web).getLastLoadedUrl());

		ViewGroup figures = (ViewGroup) view(main, "assuranceVBV");
		for (int i = 0; i < 12 && !figure(figures).equals("冻结的保证金 0.00"); i++)
			settle(500);
		assertEquals("冻结的保证金 0.00", figure(figures));
	}

	@Test
	public void bossGrabsATaskThatThenShowsInMySurveys() {
		Activity main = home("大掌柜");
		Activity detail = firstTask(main);
		assertTrue(detail instanceof TaskDetailActivity);
		assertEquals("四川省绵阳市涪城区石塘镇", text(detail, "addressTV"));
		assertEquals("刘**", text(detail, "encryptNameTV"));
		assertEquals("20000", text(detail, "loanAmountTV"));

		click(detail, "calculateIV");
		View calc = dialog().findViewById(id("assuranceshareTV")).getRootView();
		assertEquals("20", ((TextView) calc.findViewById(id("assuranceshareTV"))).getText().toString());
		calc.findViewById(id("addTV")).performClick();
		assertEquals("25", ((TextView) calc.findViewById(id("assuranceshareTV"))).getText().toString());
		assertEquals("100.0", ((TextView) calc.findViewById(id("supposeProfitTV"))).getText().toString());
		assertEquals("1000.0", ((TextView) calc.findViewById(id("securityAmtTV"))).getText().toString());
		calc.findViewById(id("cancelBT")).performClick();

		click(detail, "grabTaskTV");
		waitUntil(() -> "你已抢到任务".equals(text(detail, "grabTaskTV")));
		assertFalse(view(detail, "grabTaskTV").isEnabled());
		assertEquals("已将该任务放入到‘我的调查’中\n请在两天内联系借款人，进行实地调查。",
				((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

		click(main, "mySurveyLL");
		Activity surveys = next();
		ListView lv = (ListView) view(surveys, "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		assertEquals("子女教育", ((TextView) lv.getChildAt(0).findViewById(id("loanPurposeTV"))).getText().toString());
		assertEquals("调查中", ((TextView) lv.getChildAt(0).findViewById(id("statusBT"))).getText().toString());
	}

	@Test
	public void calculatorKeepsTheShareWithinMinAndMax() {
		Activity detail = firstTask(home("大掌柜"));
		click(detail, "calculateIV");
		View calc = dialog().findViewById(id("assuranceshareTV")).getRootView();
		calc.findViewById(id("subTV")).performClick();
		assertEquals("担保份额在20到60之间", toast());
		for (int i = 0; i < 8; i++)
			calc.findViewById(id("addTV")).performClick();
		assertEquals("60", ((TextView) calc.findViewById(id("assuranceshareTV"))).getText().toString());
		org.robolectric.shadows.ShadowToast.reset();
		calc.findViewById(id("addTV")).performClick();
		assertEquals("担保份额在20到60之间", toast());
		assertEquals("60", ((TextView) calc.findViewById(id("assuranceshareTV"))).getText().toString());

		// closed with the back key, the calculator starts again from the minimum
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(10);
		click(detail, "calculateIV");
		calc = dialog().findViewById(id("assuranceshareTV")).getRootView();
		calc.findViewById(id("addTV")).performClick();
		assertEquals("25", ((TextView) calc.findViewById(id("assuranceshareTV"))).getText().toString());
	}

	@Test
	public void smallShopkeeperIsSentToTheNotice() {
		Activity main = home("小掌柜");
		click(main, "moreTastTV");
		Activity notice = next();
		assertTrue(notice instanceof TaskLimitedAuthorityActivity);
		click(notice, "applyBT");
		assertTrue(notice.isFinishing());
		android.content.Intent form = started();
		assertEquals(IdentityAndInfoActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(2, form.getIntExtra("identity", 0));
	}
}
