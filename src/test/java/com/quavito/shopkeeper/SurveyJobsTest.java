/*
 * Covers the survey work of a user whose guaType the backend data sets before login: grabbing a
 * loan task, giving it up, filling the investigation report and confirming a guarantee with a
 * deposit payment. survey() logs in, grabs the task through a direct request carrying the app's
 * own session (page()), then opens My surveys and the task detail. report() keeps the report's
 * ActivityController, so tests can pause and resume the screen to make it reload its progress
 * after each web form is posted. The forms are fetched and posted with JobSupport.web() instead of
 * a WebView, and the backend's user record is edited partway through to steer the payment.
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.shopkeeper.activity.home.InvestigationReportActivityV2;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.User;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My surveys, the investigation report and the guarantee confirmation. */
public class SurveyJobsTest extends JobSupport {

	/** A request to the stand-in with the session (cookie, token) a URL carries. */
	void page(String url, String uri, String params) throws Exception {
		// Only the query of url is read: its cookie and token parameters carry the session in the
		// same form the app puts into section URLs.
		Uri u = Uri.parse(url);
		// uri and params are wrapped into one JSON value and URL-encoded, so params must already
		// be JSON text, for example {"loanId":"L20240301"}.
		URLConnection c = new URL(backend.url() + "/cguarantee/oAuth/resources?access_token=" + u.getQueryParameter("token") + "&json="
				+ URLEncoder.encode("{\"uri\":\"" + uri + "\",\"params\":" + params + "}", "UTF-8")).openConnection();
		c.setRequestProperty("Cookie", u.getQueryParameter("cookie"));
		// Any answer without "success":true fails the test, so a rejected grab stops the setup at
		// this point.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"success\":true"));
	}

	/** A 大掌柜 who grabbed the task of 王建国 (养殖贷), on that task's page of My surveys. */
	Activity survey() throws Exception {
		// The backend's newUser data is changed before loggedIn registers the user, so the new
		// account gets this guaType.
		backend.data.getAsJsonObject("newUser").addProperty("guaType", "大掌柜");
		Activity main = loggedIn("13800000001", "abc123");
		// Lets the main screen's start requests finish before the cookie and token are read for
		// the grab.
		waitQuiet();
		// The leading "/?" gives page() a URL whose query holds the app's JSESSIONID cookie and
		// cached access token.
		page("/?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token=" + AppContext.getACache().getAsString("key_access_token"),
				"/user/guarantee/order/grab", "{\"loanId\":\"L20240301\"}");
		click(main, "mySurveyLL");
		ListView lv = (ListView) view(next(), "listView");
		// The list fills only after its request returns, so the first row is clicked only once it
		// exists.
		waitUntil(() -> lv.getChildCount() > 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = next();
		waitUntil(() -> text(detail, "realNameTV").equals("王建国"));
		return detail;
	}

	/** The report the status button opens, kept under control to come back to it. */
	ActivityController<InvestigationReportActivityV2> report(Activity detail) {
		click(detail, "statusBT");
		// Built from the started intent instead of through open(), so the controller comes back to
		// the caller; it is not added to JobSupport's opened list, so @After does not tear it
		// down.
		ActivityController<InvestigationReportActivityV2> c = Robolectric.buildActivity(InvestigationReportActivityV2.class, started()).setup();
		// progresTV1 sits in a pager page that is laid out only after the activity has started.
		shown(c.get(), "progresTV1");
		waitUntil(() -> text(c.get(), "progresTV1").length() > 0);
		return c;
	}

	/** Waits until the pager has laid out the report's page holding the view. */
	void shown(Activity a, String idName) {
		waitUntil(() -> {
			// waitUntil only runs tasks that are already due, so each poll also advances the clock
			// by 20 ms for the pager's delayed layout.
			settle(20);
			return a.findViewById(id(idName)) != null;
		});
	}

	void tapDialog(int button) {
		// Taps a button of the latest dialog, then lets the request that the tap starts finish.
		dialog().findViewById(button).performClick();
		waitQuiet();
	}

	String dialogText(int viewId) {
		return ((TextView) dialog().findViewById(viewId)).getText().toString();
	}

	@Test
	public void surveyDetailAndGiveUp() throws Exception {
		Activity detail = survey();
		assertEquals("男", text(detail, "sexTV"));
		assertEquals("调查中", text(detail, "statusBT"));
		assertEquals(View.VISIBLE, view(detail, "giveUpSurveyLL").getVisibility());
		click(detail, "giveUpTV");
		assertEquals("放弃后不可继续调查", dialogText(android.R.id.message));
		// button2 closes the dialog without any change, while button1 below gives the task up.
		tapDialog(android.R.id.button2);
		assertEquals("调查中", text(detail, "statusBT"));

		click(detail, "giveUpTV");
		tapDialog(android.R.id.button1);
		waitToast("提交成功");
		waitUntil(() -> text(detail, "statusBT").equals("放弃调查"));
		assertFalse(view(detail, "statusBT").isEnabled());
		// After the give-up the row turns INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, view(detail, "giveUpSurveyLL").getVisibility());

		// the task's page from here: open again to anyone, but not to be grabbed from this screen
		click(detail, "topLL");
		Activity task = next();
		waitUntil(() -> text(task, "sexTV").equals("男"));
		assertEquals("抢任务", text(task, "grabTaskTV"));
		assertFalse(view(task, "grabTaskTV").isEnabled());
	}

	@Test
	public void reportRetriesAFailedStatusLoad() throws Exception {
		Activity detail = survey();
		// Points the app away from the backend so that the report's first status load fails.
		AppConfig.SERVER_URL = "http://127.0.0.1:9";
		click(detail, "statusBT");
		Activity report = next();
		waitUntil(() -> text(report, "loadingHintTV").equals("加载失败,点击重试"));
		// The address is restored before the retry tap; otherwise the retry would fail again.
		AppConfig.SERVER_URL = backend.url();
		click(report, "loadingLL");
		shown(report, "progresTV1");
		waitUntil(() -> text(report, "progresTV1").equals("未完成"));
	}

	@Test
	public void reportSectionsPagesAndSubmit() throws Exception {
		Activity detail = survey();
		ActivityController<InvestigationReportActivityV2> c = report(detail);
		Activity report = c.get();
		// Two nextBT taps move from the first report page to the third.
		click(report, "nextBT");
		click(report, "nextBT");
		shown(report, "orderStatusTV");
		assertEquals("是，未支付", text(report, "orderStatusTV"));
		// A nextBT on the last page tries to submit and is refused while the loan section is
		// incomplete.
		click(report, "nextBT");
		assertEquals("请先完善借款信息.", toast());
		click(report, "upBT");
		click(report, "upBT");

		// each row opens its section's page with the session in its URL; the user fills its form there and comes back
		String session = "?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token=" + AppContext.getACache().getAsString("key_access_token")
				+ "&inspctionId=" + report.getIntent().getStringExtra("inspectionId");
		// Each row gives the view to tap, the section's page name used in the y_<name>.html URL,
		// and the TextView that shows its progress.
		String[][] rows = { { "loanLL", "raise_info", "progresTV1" }, { "personLL", "personal_info", "progresTV2" },
				{ "familyLL", "family_info", "progresTV3" }, { "containerLL", "mergency_contact", "progresTV4" },
				{ "businessLL", "business_info_yangzhi", "progresTV5" }, { "incomeExpenditureLL", "incomeandexpense_info", "progresTV6" },
				{ "assetsLL", "assets_info", "progresTV8" }, { "assessmentLL", "evaluate", "progresTV9" } };
		// The loop expects the report to start on the first page and to move forward only, one
		// nextBT before each of the two rows that open a new page.
		for (String[] r : rows) {
			if (r[0].equals("businessLL") || r[0].equals("assessmentLL")) // the first rows of pages 2 and 3
				click(report, "nextBT");
			shown(report, r[0]);
			assertEquals("未完成", text(report, r[2]));
			click(report, r[0]);
			String url = started().getStringExtra("url");
			assertEquals(backend.url() + "/cguarantee/html/y_" + r[1] + ".html" + session, url);
			StringBuilder form = new StringBuilder();
			// Every name attribute of the fetched page becomes a form field, for example
			// name="usageDes" gives "usageDes=1&", and a name starting with isHas gives "=N&".
			for (Matcher m = Pattern.compile("name=\"(\\w+)\"").matcher(web(url, null)); m.find();)
				form.append(m.group(1)).append(m.group(1).startsWith("isHas") ? "=N&" : "=1&");
			if (r[1].equals("raise_info"))
				assertTrue(web(url, "usageDes=").contains("android.setError('请填写借款用途详细')"));
			assertTrue(web(url, form.toString()).contains("setSuccess"));
			// Pausing and resuming the report makes it reload each section's progress from the
			// backend.
			c.pause().resume();
			waitUntil(() -> text(report, r[2]).equals("已完成"));
		}

		// the photo section: one photo taken and uploaded
		click(report, "imageLL");
		Activity menu = next();
		click(menu, "imageTV9");
		Activity photo = next();
		click(photo, "iv1");
		dialog().findViewById(id("openCameraBT")).performClick();
		Intent camera = started();
		// No camera app runs, so a 64 by 48 JPEG is written to the file the intent's EXTRA_OUTPUT
		// names before the result is delivered.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Delivers the camera intent back to the photo screen with RESULT_OK, as a camera app
		// would on success.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		waitQuiet();
		click(photo, "submitBT");
		// In this confirmation dialog, button2 is the one that goes on with the upload.
		dialog().findViewById(android.R.id.button2).performClick();
		waitUntil(() -> "已上传".equals(text(photo, "statusTV1")));
		c.pause().resume();
		waitUntil(() -> text(report, "imageStatusTV").equals("已完成"));
		click(report, "nextBT");
		// With every section complete but no guarantee decision, nextBT opens this dialog instead
		// of submitting.
		assertEquals("你没有决定是否为他担保!", dialogText(android.R.id.title));

		// 前往: the guarantee page, where the shopkeeper declines to guarantee
		tapDialog(android.R.id.button1);
		Activity affirm = next();
		click(affirm, "willAssuranceCB");
		click(affirm, "unwillAssuranceBT");
		assertEquals("谢谢您的反馈", toast());
		assertTrue(affirm.isFinishing());
		c.pause().resume();
		waitQuiet();
		// The decline made on the guarantee page shows on the report only after it reloads.
		assertEquals("不担保", text(report, "orderStatusTV"));
		click(report, "nextBT");
		tapDialog(android.R.id.button1);
		waitToast("提交成功");
		assertTrue(report.isFinishing());
		// Restarting the detail screen makes it reload the task, whose status has changed after
		// the submit.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(detail);
		waitUntil(() -> text(detail, "statusBT").equals("审核中"));
	}

	@Test
	public void guaranteeConfirmationPaysTheDeposit() throws Exception {
		ActivityController<InvestigationReportActivityV2> c = report(survey());
		Activity report = c.get();
		// The guarantee row is on the third page.
		click(report, "nextBT");
		click(report, "nextBT");
		shown(report, "guaranteeLL");
		click(report, "guaranteeLL");
		Activity affirm = next();
		waitUntil(() -> text(affirm, "guaPowerTV").equals("5倍杠杆"));
		assertEquals("2,000.00", text(affirm, "securityAmtTV"));
		// The starting share is 10, the lower bound, so lowering it is refused with a toast.
		click(affirm, "subTV");
		assertEquals("担保份额在10到50之间", toast());
		click(affirm, "addTV");
		// One add raises the share from 10 to 15; the deposit grows from 2,000.00 to 3,000.00 (200
		// per share), and the guarantee amount 15,000.00 is five times the deposit.
		assertEquals("15 3,000.00 450.00 担保金额15,000.00元", text(affirm, "assuranceshareTV") + " " + text(affirm, "securityAmtTV") + " "
				+ text(affirm, "supposeProfitTV") + " " + text(affirm, "guaranteeAmtTV"));

		// The confirm button stays disabled until the agreement box is ticked.
		assertFalse(view(affirm, "confirmBT").isEnabled());
		click(affirm, "acceptProCB");
		click(affirm, "confirmBT");
		waitToast("您还没有绑定银行卡，请先绑定银行卡");
		assertEquals("您还没有绑定银行卡，请先绑定银行卡", dialogText(id("myPropertyValueTV")));
		dialog().findViewById(id("closeIV")).performClick();

		// Giving the backend user a card, a balance and a trade password lets the next confirm
		// reach the payment dialog.
		User u = backend.userByMobile("13800000001");
		u.cards.add(new User.Card());
		u.balance = new BigDecimal("5000");
		u.tradePassword = "123456";
		click(affirm, "confirmBT");
		waitUntil(() -> dialog().isShowing() && dialog().findViewById(id("availableMoneyTV")) != null);
		assertEquals("剩余余额： 5,000.00 3,000.00", dialogText(id("availableMoneyTV")) + " " + dialogText(id("moneyTV")));
		((TextView) dialog().findViewById(id("pswIV"))).setText("123456");
		waitToast("支付成功");
		assertTrue(affirm.isFinishing());
		// The backend takes the 3,000.00 deposit from the 5,000 balance, leaving 2000.00, and
		// records it as secuBalance.
		assertEquals("2000.00 3000.00", u.balance + " " + u.secuBalance);
		c.pause().resume();
		waitUntil(() -> text(report, "orderStatusTV").equals("已支付"));
	}
}
