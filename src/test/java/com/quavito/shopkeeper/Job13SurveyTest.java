package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.shopkeeper.activity.home.AssuranceAffirmActivity;
import com.quavito.shopkeeper.activity.home.InvestigationReportActivityV2;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 13: my surveys, the investigation report and the guarantee confirmation. */
public class Job13SurveyTest extends JobSupport {
	static final String MOBILE = "13800000001";
	static final String[] NEXT = { "请先完善借款信息.", "请先完善个人信息.", "请先完善家庭信息.", "请先完善紧急联系人信息.", "请先完善业务信息.",
			"请先完善资产信息.", "请先完善收入与支出信息.", "请先完善综合评价信息." };

	/** A request to the stand-in with the session a page's URL carries, as the report's pages make them. */
	String page(String url, String uri, String params) throws Exception {
		Uri u = Uri.parse(url);
		String json = "{\"uri\":\"" + uri + "\",\"params\":" + params + "}";
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/cguarantee/oAuth/resources?access_token="
				+ u.getQueryParameter("token") + "&json=" + URLEncoder.encode(json, "UTF-8")).openConnection();
		c.setRequestProperty("Cookie", u.getQueryParameter("cookie"));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A 大掌柜 who grabbed the task of 王建国 (养殖贷), on that task's page of My surveys. */
	Activity survey() throws Exception {
		backend.data.getAsJsonObject("newUser").addProperty("guaType", "大掌柜");
		Activity main = loggedIn(MOBILE, "abc123");
		waitQuiet();
		page(backend.url() + "/?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token=" + AppContext.getACache().getAsString("key_access_token"),
				"/user/guarantee/order/grab", "{\"loanId\":\"L20240301\"}");
		click(main, "mySurveyLL");
		Activity list = next();
		ListView lv = (ListView) view(list, "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		assertEquals("王建国", ((TextView) lv.getChildAt(0).findViewById(id("realNameTV"))).getText().toString());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = next();
		waitUntil(() -> text(detail, "realNameTV").equals("王建国"));
		return detail;
	}

	/** The report the status button opens, kept under control to come back to it. */
	ActivityController<InvestigationReportActivityV2> report(Activity detail) {
		click(detail, "statusBT");
		ActivityController<InvestigationReportActivityV2> c = Robolectric.buildActivity(InvestigationReportActivityV2.class, started()).setup();
		shown(c.get(), "progresTV1");
		waitUntil(() -> text(c.get(), "progresTV1").length() > 0);
		return c;
	}

	/** Waits until the pager has laid out the report's page holding the view. */
	void shown(Activity a, String idName) {
		waitUntil(() -> {
			settle(20);
			return a.findViewById(id(idName)) != null;
		});
	}

	void lastPage(Activity report) {
		click(report, "nextBT");
		click(report, "nextBT");
		shown(report, "guaranteeLL");
	}

	void tapDialog(int button) {
		dialog().findViewById(button).performClick();
		shadowOf().idle();
	}

	org.robolectric.shadows.ShadowLooper shadowOf() {
		return org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
	}

	@Test
	public void surveyDetailAndGiveUp() throws Exception {
		Activity detail = survey();
		assertEquals("男", text(detail, "sexTV"));
		assertEquals("扩大养殖规模", text(detail, "loanPurposeTV"));
		assertEquals("调查中", text(detail, "statusBT"));
		assertEquals(View.VISIBLE, view(detail, "giveUpSurveyLL").getVisibility());

		click(detail, "giveUpTV");
		assertEquals("放弃后不可继续调查", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		tapDialog(android.R.id.button2);
		waitQuiet();
		assertEquals("调查中", text(detail, "statusBT"));

		click(detail, "giveUpTV");
		tapDialog(android.R.id.button1);
		waitToast("提交成功");
		waitUntil(() -> text(detail, "statusBT").equals("放弃调查"));
		assertFalse(view(detail, "statusBT").isEnabled());
		assertEquals(View.INVISIBLE, view(detail, "giveUpSurveyLL").getVisibility());
	}

	@Test
	public void reportRetriesAFailedStatusLoad() throws Exception {
		Activity detail = survey();
		AppConfig.SERVER_URL = "http://127.0.0.1:9";
		click(detail, "statusBT");
		Activity report = next();
		waitUntil(() -> text(report, "loadingHintTV").equals("加载失败,点击重试"));
		AppConfig.SERVER_URL = backend.url();
		click(report, "loadingLL");
		shown(report, "progresTV1");
		waitUntil(() -> text(report, "progresTV1").equals("未完成"));
	}

	@Test
	public void reportSectionsPagesAndSubmit() throws Exception {
		ActivityController<InvestigationReportActivityV2> c = report(survey());
		Activity report = c.get();
		assertEquals("未完成", text(report, "progresTV1"));

		click(report, "loanLL");
		String url = started().getStringExtra("url");
		String id = Uri.parse(url).getQueryParameter("inspctionId");
		assertEquals(backend.url() + "/cguarantee/html/y_raise_info.html?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token="
				+ AppContext.getACache().getAsString("key_access_token") + "&inspctionId=" + id, url);
		click(report, "nextBT");
		shown(report, "businessLL");
		click(report, "businessLL");
		assertTrue(started().getStringExtra("url").startsWith(backend.url() + "/cguarantee/html/y_business_info_yangzhi.html?"));
		click(report, "nextBT");
		shown(report, "orderStatusTV");
		assertEquals("是，未支付", text(report, "orderStatusTV"));
		click(report, "nextBT");
		assertEquals(NEXT[0], toast());

		// the section pages save their forms with the session their URL carries
		String p = "{\"inspctionId\":\"" + id + "\"";
		String[][] saves = { { "saveLoanInfo", ",\"usageDes\":\"新建鸡舍\"" }, { "savePersonInfo", "" }, { "saveFamilyInfo", "" },
				{ "saveEmergencyContact", ",\"contactName1\":\"甲\",\"mobile1\":\"13900000001\",\"contactName2\":\"乙\",\"mobile2\":\"13900000002\","
						+ "\"contactName3\":\"丙\",\"mobile3\":\"13900000003\"" },
				{ "saveBusinessInfo", "" }, { "saveAssetInfo", ",\"isHasHouse\":\"N\",\"isHasCar\":\"N\",\"isHasMoneyManage\":\"N\","
						+ "\"isHasFundsOrStock\":\"N\",\"isHasFutureGood\":\"N\",\"isHasInsurance\":\"N\"" },
				{ "saveInAndEx", "" }, { "saveSumary", ",\"summary\":\"经营稳定\"" } };
		for (int k = 0; k < saves.length; k++) {
			assertTrue(page(url, "/user/guarantee/inspction/" + saves[k][0], p + saves[k][1] + "}").contains("\"success\":true"));
			c.pause().resume();
			waitQuiet();
			click(report, "nextBT");
			assertEquals(k < 7 ? NEXT[k + 1] : "你没有决定是否为他担保!", k < 7 ? toast()
					: ((TextView) dialog().findViewById(android.R.id.title)).getText().toString());
		}
		assertEquals("已完成", text(report, "progresTV9"));

		// 前往: the guarantee page, where the shopkeeper declines to guarantee
		tapDialog(android.R.id.button1);
		Activity affirm = next();
		assertTrue(affirm instanceof AssuranceAffirmActivity);
		waitQuiet();
		click(affirm, "willAssuranceCB");
		click(affirm, "unwillAssuranceBT");
		assertEquals("谢谢您的反馈", toast());
		assertTrue(affirm.isFinishing());
		c.pause().resume();
		waitQuiet();
		assertEquals("不担保", text(report, "orderStatusTV"));
		click(report, "nextBT");
		tapDialog(android.R.id.button1);
		waitToast("提交成功");
		assertTrue(report.isFinishing());
	}

	@Test
	public void guaranteeConfirmationPaysTheDeposit() throws Exception {
		ActivityController<InvestigationReportActivityV2> c = report(survey());
		Activity report = c.get();
		lastPage(report);
		click(report, "guaranteeLL");
		Activity affirm = next();
		waitUntil(() -> text(affirm, "guaPowerTV").equals("5倍杠杆"));
		assertEquals("10", text(affirm, "assuranceshareTV"));
		assertEquals("2,000.00", text(affirm, "securityAmtTV"));
		click(affirm, "subTV");
		assertEquals("担保份额在10到50之间", toast());
		click(affirm, "addTV");
		assertEquals("15", text(affirm, "assuranceshareTV"));
		assertEquals("3,000.00", text(affirm, "securityAmtTV"));
		assertEquals("450.00", text(affirm, "supposeProfitTV"));
		assertEquals("担保金额15,000.00元", text(affirm, "guaranteeAmtTV"));

		assertFalse(view(affirm, "confirmBT").isEnabled());
		click(affirm, "acceptProCB");
		assertTrue(view(affirm, "confirmBT").isEnabled());
		click(affirm, "confirmBT");
		waitToast("您还没有绑定银行卡，请先绑定银行卡");
		assertEquals("您还没有绑定银行卡，请先绑定银行卡", ((TextView) dialog().findViewById(id("myPropertyValueTV"))).getText().toString());
		dialog().findViewById(id("closeIV")).performClick();

		User u = backend.userByMobile(MOBILE);
		User.Card card = new User.Card();
		card.number = "6222020000001234";
		u.cards.add(card);
		u.balance = new java.math.BigDecimal("5000");
		u.tradePassword = "123456";
		click(affirm, "confirmBT");
		waitUntil(() -> dialog().findViewById(id("availableMoneyTV")) != null && dialog().isShowing());
		assertEquals("剩余余额： 5,000.00", ((TextView) dialog().findViewById(id("availableMoneyTV"))).getText().toString());
		assertEquals("3,000.00", ((TextView) dialog().findViewById(id("moneyTV"))).getText().toString());
		((TextView) dialog().findViewById(id("pswIV"))).setText("123456");
		waitToast("支付成功");
		assertTrue(affirm.isFinishing());
		assertEquals("2000.00", u.balance.toPlainString());
		assertEquals("3000.00", u.secuBalance.toPlainString());

		c.pause().resume();
		waitUntil(() -> text(report, "orderStatusTV").equals("已支付"));
	}
}
