/*
 * Drives the guarantee flow end to end through the real screens against the test backend: listing
 * projects, paying a project's security deposit, and reading the resulting guarantees, notebook,
 * progress and project detail. The helpers chain in a fixed order. user() logs in and stores the
 * screen in main, which projects(), guarantee() and myGuarantees() then navigate from. So each
 * user() call switches later helpers to that user. Some other guarantors' shares are placed
 * through the API directly by guarantee(), so only the user under test walks the screens.
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.assurance.LoanAgreementActivity;
import com.quavito.shopkeeper.activity.main.MainTab;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.view.CycleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My guarantees, the notebook, a guarantee's progress, a project's detail and paying its security deposit. */
public class AssuranceJobTest extends JobSupport {
	/**
	 * The main screen of the most recently logged-in user; every navigation helper starts from it,
	 * so it must be set before they run.
	 */
	private Activity main;

	/** A logged-in user (on the main screen) with trade password 123456, 100,000 yuan and a bank card. */
	private backend.User user(String mobile) {
		// Replaces main, so a later user() call makes all following helpers act as the new user.
		main = loggedIn(mobile, "pw123456");
		return ready(backend.userByMobile(mobile), "100000");
	}

	/**
	 * Mutates the backend user in place so that the balance, trade password and bound card all
	 * take effect without a new login; payChecks calls it after a failed check to unlock the later
	 * steps.
	 */
	private static backend.User ready(backend.User u, String balance) {
		u.tradePassword = "123456";
		u.balance = new BigDecimal(balance);
		backend.User.Card c = new backend.User.Card();
		c.rid = 1;
		c.bankId = "1";
		c.bank = "工商银行";
		c.number = "6222020000001234";
		u.cards.add(c);
		return u;
	}

	/** The 拓展 tab: the projects open for guarantee, loaded. */
	private ListView projects() {
		tab(main, MainTab.ASSURANCE);
		ListView lv = (ListView) view(main, "listView");
		// More than two entries are awaited before position 1 is read as the newest project, so
		// position 1 already holds a project.
		waitUntil(() -> lv.getCount() > 2);
		return lv;
	}

	/** Taps the newest project (周丽, 50,000 yuan for 6 months, shares 10..50, 5x leverage, rate 0.03). */
	private Activity project() {
		projects().performItemClick(null, 1, 1);
		Activity p = next();
		waitUntil(() -> text(p, "guarantorNameTV").length() > 0);
		return p;
	}

	/** The user guarantees share % of the newest project with the request BZJPayActivity sends. */
	private void guarantee(int share) {
		// Reads the same project that project() taps, so the share is placed on the project the
		// test later opens.
		String inspectionId = ((AssuranceTaskEntity) projects().getItemAtPosition(1)).getInspectionId();
		// A one-element array lets the callback, which can only capture effectively final locals,
		// hand the response back to the waiting test.
		BaseResponse[] r = {null};
		Handler h = new Handler(Looper.getMainLooper());
		// Only the inspection id, the trade password and the share are filled in; the share goes
		// as text, e.g. 50 becomes "50".
		AssuranceApi.payBZJ(inspectionId, "", "", "123456", "", String.valueOf(share), "", h, new BaseResponseHandler() {
			public void onRequestSuccess(BaseResponse b) {
				r[0] = b;
			}

			// Callbacks are delivered through a handler on the main looper, which the waiting loop
			// keeps running.
			public Handler getMainHandler() {
				return h;
			}
		});
		// Only a success response sets r[0], so this wait ends only once the backend has accepted
		// the share.
		waitUntil(() -> r[0] != null);
	}

	/** Home → 我的担保, with its list loaded. */
	private Activity myGuarantees() {
		tab(main, MainTab.HOME);
		click(main, "myAssuranceLL");
		Activity my = next();
		waitUntil(() -> ((ListView) view(my, "listView")).getCount() > 2);
		return my;
	}

	private Activity schedule(Activity my) {
		ListView list = (ListView) view(my, "listView");
		// Builds a fresh view for row 1 rather than using an on-screen child, so the click works
		// even if the row has not been laid out.
		list.getAdapter().getView(1, null, list).findViewById(id("itemRowLL")).performClick();
		Activity s = next();
		waitUntil(() -> text(s, "statusTV").length() > 0);
		return s;
	}

	private String row(ListView list, int position, String idName) {
		// Like schedule(), reads a freshly built row view, so the text reflects the adapter's data
		// for that position regardless of scrolling.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id(idName))).getText().toString();
	}

	/** Runs frames with drawing: smooth scrolls and settling drags move on draw. */
	private void frames(Activity a) {
		// The bitmap size only gives the draw calls a target; 20 frames with 50 ms between them
		// give about one second for scrolls and flings to finish.
		Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			a.getWindow().getDecorView().draw(new Canvas(b));
			settle(50);
		}
	}

	/** 我要担保 on the project's screen: the deposit screen, loaded. */
	private Activity pay(Activity project) {
		click(project, "assuranceBT");
		Activity p = next();
		waitUntil(() -> text(p, "loanAmountTV").length() > 0);
		return p;
	}

	/** 立即支付: the password dialog that follows the balance check. */
	private Dialog confirm(Activity pay) {
		// Remembering the previous dialog keeps the wait below from accepting an older dialog that
		// is still showing.
		Dialog before = dialog();
		click(pay, "confirmBT");
		// The balance-check dialog and the password dialog both carry pswIV, so the caller decides
		// which one it got by the text it reads.
		waitUntil(() -> dialog() != before && dialog().isShowing() && dialog().findViewById(id("pswIV")) != null);
		return dialog();
	}

	private String text(Dialog d, String idName) {
		return ((TextView) d.findViewById(id(idName))).getText().toString();
	}

	/** Two guarantors fill the project, so the loan is released; home → 我的担保 → notebook, progress, agreement. */
	@Test
	public void myGuaranteesNotebookAndProgress() {
		user("13800000002");
		// Two shares of 50 fill 100 % of the project, which is what moves the loan to repayment.
		guarantee(50);
		user("13800000001");
		guarantee(50);
		Activity my = myGuarantees();
		ListView list = (ListView) view(my, "listView");
		assertEquals("1笔即将还款,  0笔逾期", text(my, "headHintTV"));
		// 50 % of 50,000 is 25,000 guaranteed; the notebook figures below follow from it: 25,000 /
		// 5 leverage = 5000.00 deposit, 25,000 × 0.03 = 750.00 profit, 750 / 6 periods = 125.00
		// per period.
		assertEquals("周丽 5.00万元 50% 距‘1/ 6’期还款日,剩余", row(list, 1, "realNameTV") + " " + row(list, 1, "loanAmountTV")
				+ row(list, 1, "loanValueUnitTV") + " " + row(list, 1, "guaQuotaTV") + " " + row(list, 1, "hintOneTV"));

		click(my, "myAssuranceHead");
		Activity book = next();
		ListView rows = (ListView) view(book, "scroll_list");
		waitUntil(() -> rows.getChildCount() == 1);
		String[] cells = new String[12];
		for (int i = 0; i < 12; i++)
			cells[i] = text(book, i == 0 ? "item_title" : "item_data" + i);
		// The regex removes the first "|yyyy-MM-dd" cell, so the expected row does not depend on
		// the day the test runs.
		assertEquals("周**|50000|6个月|还款中|1|50%|5000.00|孙立|750.00|750.00|125.00",
				String.join("|", cells).replaceFirst("\\|\\d{4}-\\d\\d-\\d\\d", ""));
		View title = view(book, "item_scroll_title");
		// A down event on the header title comes before the scroll; the assertion then checks that
		// the first data row's scroller follows to the same 200 px.
		title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		title.scrollTo(200, 0);
		frames(book);
		assertEquals(200, rows.getChildAt(0).findViewById(id("item_scroll")).getScrollX());

		Activity s = schedule(my);
		assertEquals("还款中 5倍杠杆 750.00 5000.00 未结算", text(s, "statusTV") + " " + text(s, "guaPowerTV") + " "
				+ text(s, "supposeProfitTV") + " " + text(s, "securityAmtTV") + " " + text(s, "shouyiTV"));
		ViewGroup pages = (ViewGroup) view(s, "viewpager");
		ListView records = (ListView) pages.getChildAt(0).findViewById(id("listView"));
		assertEquals("借款人发布借款申请", row(records, 1, "recordTV"));
		// The last record sits at getCount() - 2, so the final entry of the list is not a record.
		assertEquals("担保满额，借款已放款", row(records, records.getCount() - 2, "recordTV"));
		((TabLayout) view(s, "scheduleTL")).getTabAt(1).select();
		settle(300);
		ListView plan = (ListView) pages.getChildAt(1).findViewById(id("listView"));
		// Eight entries for six periods, with period n at position n, so positions 0 and 7 hold no
		// period.
		assertEquals(8, plan.getCount());
		assertEquals("第6期担保收益 125.00", row(plan, 6, "profitRecordTV") + " " + row(plan, 6, "profitAmtTV"));

		click(s, "assuranceProtocalLL");
		Activity agreement = next();
		WebView web = (WebView) ((ViewGroup) view(agreement, "webViewFL")).getChildAt(0);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The agreement page is loaded by URL from the backend's base address with the loan's
		// agreement id.
		assertEquals(backend.url() + "/p2p/oAuth2/agreement?agreementId=L20240225", shadowOf(web).getLastLoadedUrl());
	}

	/** The progress's top row opens the project: a failed load is retried, then the ring, the three tabs and the header drag. */
	@Test
	public void projectDetail() {
		user("13800000001");
		// One share of 50 leaves the project half filled, which the ring checks below as 50 % and
		// the guarantor list as 25,000.00.
		guarantee(50);
		Activity s = schedule(myGuarantees());
		// An unusable access token makes the detail load fail, so the retry path is exercised.
		AppContext.getACache().put("key_access_token", "expired");
		click(s, "topLL");
		Activity p = next();
		View failed = ((ViewGroup) view(p, "contentRL").getParent()).getChildAt(1);
		waitUntil(() -> "加载失败, 点击重试!".equals(((TextView) failed.findViewById(id("loadingHintTV"))).getText().toString()));
		// Waiting for the token to change before tapping retry ensures the second load runs with a
		// fresh token rather than failing again.
		waitUntil(() -> !"expired".equals(AppContext.getACache().getAsString("key_access_token")));
		failed.performClick();
		waitUntil(() -> text(p, "guarantorNameTV").length() > 0);
		assertEquals("周** 50,000.00 6个月 已经担保", text(p, "guarantorNameTV") + " " + text(p, "loanAmountTV") + " "
				+ text(p, "loanTermTV") + text(p, "loanTermUnitTV") + " " + text(p, "assuranceBT"));
		assertFalse(view(p, "assuranceBT").isEnabled());
		assertEquals(50f, ((CycleView) view(p, "investPercentView")).getProgress(), 0f);

		click(p, "personInfoLIN");
		waitUntil(() -> text(p, "phoneNumberTV").length() > 0);
		assertEquals(View.VISIBLE, view(p, "personInfoLL").getVisibility());
		assertEquals("周* 133****6789", text(p, "realNameTV") + " " + text(p, "phoneNumberTV"));
		click(p, "familyCB");
		waitUntil(() -> text(p, "familyAddressTV").length() > 0);

		TabLayout tabs = (TabLayout) view(p, "ProjectDetailTL");
		ViewGroup pages = (ViewGroup) view(p, "projectVP");
		tabs.getTabAt(1).select();
		settle(300);
		ListView guarantors = (ListView) pages.getChildAt(1).findViewById(id("listView"));
		assertEquals("138****0001 25,000.00", row(guarantors, 1, "itemOneTV") + " " + row(guarantors, 1, "itemTwoTV"));
		tabs.getTabAt(2).select();
		settle(300);
		ListView plan = (ListView) pages.getChildAt(2).findViewById(id("listView"));
		assertEquals("第1期担保收益 125.00", row(plan, 1, "profitRecordTV") + " " + row(plan, 1, "profitAmtTV").trim());

		// dragging the tabs up collapses the project header
		View drag = view(p, "dragTopLayout"), content = ((ViewGroup) drag).getChildAt(1);
		// Pressing 27 px below the content's top lands on the tab strip, the part of the content
		// that starts the drag.
		int y = content.getTop() + 27;
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		// 25 moves of 9 px lift the finger 225 px, ending at y - 225, enough for the header to
		// collapse fully after the frames settle.
		for (int i = 1; i <= 25; i++)
			drag.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 9, 0));
		drag.dispatchTouchEvent(MotionEvent.obtain(0, 260, MotionEvent.ACTION_UP, 100, y - 225, 0));
		frames(p);
		assertEquals(0, content.getTop());
	}

	/**
	 * 拓展 → a project → 我要担保: two steps up, the agreement box; no balance (a recharge stays pending at the unpaid gateway),
	 * then a repayment credited from elsewhere, the balance shown, the password → 支付成功; the project and my list show it.
	 */
	@Test
	public void payDeposit() {
		main = loggedIn("13800000001", "pw123456");
		// A zero balance makes the first payment attempt hit the insufficient-balance branch.
		backend.User u = ready(backend.userByMobile("13800000001"), "0");
		projects();
		assertEquals("浙江省杭州市西湖区北山街道 2", text(main, "currentAddTV") + " " + text(main, "assuranceCountTV"));
		Activity p = project();
		assertEquals("我要担保", text(p, "assuranceBT"));
		Activity pay = pay(p);
		// With 100 % free and the minimum of 10 shares: 10 % of 50,000 is 5,000 guaranteed, 5,000
		// / 5 = 1,000.00 deposit and 5,000 × 0.03 = 150.00 profit.
		assertEquals("100 10 1,000.00 150.00", text(pay, "gualeftQuotaTV") + " " + text(pay, "assuranceshareTV") + " "
				+ text(pay, "securityAmtTV") + " " + text(pay, "supposeProfitTV"));
		// Each tap adds 5 shares: 10 → 15 → 20, giving 10,000 guaranteed, 2,000.00 deposit and
		// 300.00 profit.
		click(pay, "addTV");
		click(pay, "addTV");
		assertEquals("20 2,000.00 300.00 担保金额10,000.00元", text(pay, "assuranceshareTV") + " " + text(pay, "securityAmtTV")
				+ " " + text(pay, "supposeProfitTV") + " " + text(pay, "guaranteeAmtTV"));
		// The confirm button stays disabled until the agreement box is checked (see payChecks).
		click(pay, "acceptProCB");
		Dialog d = confirm(pay);
		assertEquals("账户余额不足，请先充值", text(d, "myPropertyValueTV"));
		d.findViewById(id("settingPropertyLL")).performClick();
		Activity recharge = next();
		waitUntil(() -> text(recharge, "bankTV").length() > 0);
		type(recharge, "valueET", "2000");
		click(recharge, "rechargeNextBT");
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The gateway page is never paid, so the balance stays 0 and the next confirm still
		// reports it as insufficient.
		started(); // the gateway's page: the stand-in answers unpaid
		assertEquals("账户余额不足，请先充值", text(confirm(pay), "myPropertyValueTV"));

		// Credited on the backend without any screen, so only the next balance check can see it.
		u.repaid(backend, new BigDecimal("100000"), "借款人还款");
		d = confirm(pay);
		assertEquals("2,000.00 剩余余额： 100,000.00", text(d, "moneyTV") + " " + text(d, "availableMoneyTV"));
		((TextView) d.findViewById(id("pswIV"))).setText("123456");
		waitToast("支付成功");
		settle(2000);
		assertTrue(pay.isFinishing());

		// Resuming the project screen makes it reload, so the button and ring reflect the 20 %
		// just paid.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
		waitUntil(() -> "已经担保".equals(text(p, "assuranceBT")));
		assertEquals(20f, ((CycleView) view(p, "investPercentView")).getProgress(), 0f);
		ListView list = (ListView) view(myGuarantees(), "listView");
		assertEquals("20% 担保进度 20%", row(list, 1, "guaQuotaTV") + " " + row(list, 1, "hintOneTV") + " " + row(list, 1, "hintTwoTV"));
	}

	/** Others hold 60 %: the stepper stays within the minimum and the 40 % left (below the maximum of 50). */
	@Test
	public void shareRange() {
		// Two others take 30 each, so 40 % remains while the project's maximum per guarantor is
		// 50.
		user("13800000002");
		guarantee(30);
		user("13800000003");
		guarantee(30);
		user("13800000001");
		Activity pay = pay(project());
		assertEquals("40", text(pay, "gualeftQuotaTV"));
		// Below the minimum of 10 the toast names the project's range 10 to 50 and the share stays
		// 10.
		click(pay, "subTV");
		assertEquals("担保份额在10到50之间", toast());
		assertEquals("10", text(pay, "assuranceshareTV"));
		// Six taps of 5 reach 40; the seventh exceeds what is left, so the toast now names 40 as
		// the upper bound.
		for (int i = 0; i < 7; i++)
			click(pay, "addTV");
		assertEquals("担保份额在10到40之间", toast());
		assertEquals("40 4,000.00", text(pay, "assuranceshareTV") + " " + text(pay, "securityAmtTV"));
	}

	/** Confirm waits for the agreement box; no card → the way to bind one; a wrong password pays nothing. */
	@Test
	public void payChecks() {
		main = loggedIn("13800000001", "pw123456");
		// Without ready(), this user has no card, balance or trade password, which drives the
		// first checks below.
		backend.User u = backend.userByMobile("13800000001");
		Activity pay = pay(project());
		assertFalse(view(pay, "confirmBT").isEnabled());
		click(pay, "isreadTV");
		assertEquals(LoanAgreementActivity.class.getName(), started().getComponent().getClassName());
		click(pay, "acceptProCB");
		assertTrue(view(pay, "confirmBT").isEnabled());

		Dialog d = confirm(pay);
		assertEquals("您还没有绑定银行卡，请先绑定银行卡", text(d, "myPropertyValueTV"));
		d.findViewById(id("settingPropertyLL")).performClick();
		assertEquals("请先设置提现密码", toast());
		assertEquals(AccountSecurityActivity.class.getName(), started().getComponent().getClassName());

		ready(u, "100000");
		d = confirm(pay);
		((TextView) d.findViewById(id("pswIV"))).setText("654321");
		waitToast("提现密码错误");
		assertEquals("100000.00", u.balance.setScale(2).toPlainString());
		assertFalse(pay.isFinishing());
	}
}
