/*
 * Drives the Mine tab and the account screens behind it end to end under Robolectric, checking
 * what they show against a backend whose User record the tests also edit directly. A screen is
 * reached by clicking a view and then go(), which waits for the app's start request, builds that
 * activity from its intent and keeps its controller in ctl. back() replays a return to a screen
 * through that controller, and result() hands a finished picker's result to its caller along with
 * the request intent. Every go() overwrites req, so a test that must answer a request later copies
 * it into a local first.
 */
package com.quavito.shopkeeper.account;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.AccountInfoActivity;
import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.account.ModifyTraPasswordActivity;
import com.quavito.shopkeeper.activity.account.MyPropertyActivity;
import com.quavito.shopkeeper.activity.account.WithDrawSussessActivity;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.activity.main.MainTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the trade password, property and transactions, bank cards, deposit and withdraw. */
public class MineJobsTest extends JobSupport {
	/**
	 * Account that mine() logs in with; the backend lookup and the SMS code checks use the same
	 * number.
	 */
	private static final String MOBILE = "13800000011";
	/**
	 * Backend record of the logged-in user, set by mine(); tests change its fields so the app's
	 * next load reads new values.
	 */
	private User user;
	/** the intent of the screen go() opened last */
	private Intent req;
	/**
	 * Controllers of the screens go() built, keyed by activity; back() only works on a screen
	 * opened through go(), since others have no entry here.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> ctl = new HashMap<>();

	/** Logs in through the app and opens the Mine tab. */
	private Activity mine() {
		Activity main = loggedIn(MOBILE, "abc123");
		user = backend.userByMobile(MOBILE);
		tab(main, MainTab.MINE);
		// An invite code on screen marks that the tab has loaded the user's data; the asserts that
		// follow depend on it.
		waitUntil(() -> !text(main, "inviteCodeTV").isEmpty());
		return main;
	}

	/** Waits for the app to start a screen, and opens it. */
	private Activity go() {
		// Polls without taking the start off the queue, so go() can be called before the app has
		// started the screen.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		req = started();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(ReflectionHelpers.loadClass(
				getClass().getClassLoader(), req.getComponent().getClassName()).asSubclass(Activity.class), req).setup();
		// Kept so that back() can later drive this screen's lifecycle.
		ctl.put(c.get(), c);
		waitQuiet();
		return c.get();
	}

	private Activity tap(Activity a, String idName) {
		click(a, idName);
		return go();
	}

	/** Touches an EditText that opens a picker on touch, and opens the picker. */
	private Activity touch(Activity a, String idName) {
		// A bare ACTION_UP at (0, 0) is enough, because the field reacts to the touch and not to a
		// click.
		view(a, idName).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return go();
	}

	/** Back on a screen once the one on top of it has closed. */
	private void back(Activity a) {
		// Replays the lifecycle of a screen that another one covered and then left, so the code it
		// runs on restart and resume (such as reloading data) runs as on a device.
		ctl.get(a).pause().stop().restart().start().resume();
		waitQuiet();
	}

	/** The picker (started with request) has finished: its result goes to the caller. */
	private void result(Activity caller, Intent request, Activity picker) {
		// The result is only passed on once the picker has finished; a picker still open fails the
		// test here.
		assertTrue(picker.isFinishing());
		// Uses the request intent that started the picker, so the caller gets the request code it
		// used.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitQuiet();
	}

	private void pickRow(Activity a, String listId, int pos) {
		AdapterView<?> lv = (AdapterView<?>) view(a, listId);
		// The row's view is built fresh from the adapter, and its position is also passed as the
		// row id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		settle(100);
	}

	/**
	 * Gives the user a bank card straight on the backend, with a new id from backend.nextId(), so
	 * a test can skip the add-card screens.
	 */
	private void card() {
		User.Card k = new User.Card();
		k.rid = backend.nextId();
		k.bank = "招商银行";
		k.number = "6225880112345678";
		user.cards.add(k);
	}

	/** Row pos of the transaction list (AvailablePropertyActivity): its date header, then the row. */
	private ViewGroup trans(Activity avail, int pos) {
		// The sticky list's first child is the plain ListView that holds the rows.
		ListView lv = (ListView) ((ViewGroup) view(avail, "stickyList")).getChildAt(0);
		waitUntil(() -> lv.getAdapter().getCount() > pos + 1); // the rows and the footer
		// Row pos, with its date header as child 0 of the returned group.
		return (ViewGroup) lv.getAdapter().getView(pos, null, lv);
	}

	private String tv(View v, String idName) {
		return ((TextView) v.findViewById(id(idName))).getText().toString();
	}

	private void typeTradePassword(Activity set) {
		type(set, "passWordET", "123456");
		type(set, "confirmPwdET", "123456");
		click(set, "submitBT");
		// The screen closes only once the password is accepted, so the next step starts from the
		// screen below it.
		waitUntil(set::isFinishing);
	}

	@Test
	public void mineTabShowsTheUserAndOpensItsRows() {
		Activity main = mine();
		// Values of a new account as the tab first loads them.
		assertEquals("张三", text(main, "nameTV"));
		assertEquals("¥0.00", text(main, "myPropertyValueTV"));
		assertEquals("50,000.00", text(main, "allValueTV"));
		assertEquals("50,000.00", text(main, "remindValueTV"));
		assertEquals("5倍", text(main, "powerTV"));
		assertEquals(user.inviteCode, text(main, "inviteCodeTV"));
		// pull to refresh: the new balance and the avatar
		user.balance = new BigDecimal("88.5");
		user.avatar = "/files/a.jpg";
		View ptr = view(main, "ptr"); // the pull's handler (the header's scroll animation never ends under Robolectric)
		((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin((PtrFrameLayout) ptr);
		waitUntil(() -> text(main, "myPropertyValueTV").equals("¥88.50"));
		// The avatar path comes back prefixed with the backend's image URL and is cached under
		// key_avatar.
		waitUntil(() -> (backend.url() + "/cguarantee/oAuth/image/files/a.jpg").equals(AppContext.getACache().getAsString("key_avatar")));

		// Each row id with the screen its click must start; these screens are only checked by
		// their intent, not opened.
		Object[][] rows = { { "settingPersonInfoLL", IdentityAndInfoActivity.class }, { "personInfoRL", AccountInfoActivity.class },
				{ "settingPropertyLL", MyPropertyActivity.class }, { "settingSecureLL", AccountSecurityActivity.class } };
		for (Object[] row : rows) {
			click(main, (String) row[0]);
			Intent it = started();
			assertEquals(((Class<?>) row[1]).getName(), it.getComponent().getClassName());
			// This screen also gets the refreshed avatar URL as an extra.
			if (row[1] == AccountInfoActivity.class)
				assertTrue(it.getStringExtra("avatarUrl").endsWith("/files/a.jpg"));
		}
		Activity service = tap(main, "settingServiceLL");
		assertTrue(text(service, "versionTV").startsWith("当前版本v"));
		click(service, "serviceHotlineLL");
		// The hotline row asks to dial rather than opening a screen of the app.
		assertEquals("tel:4000000000", started().getData().toString());
		click(service, "qqTV");
		// Tapping the QQ number copies the number shown onto the clipboard.
		assertEquals(text(service, "qqTV"), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void tradePasswordIsSetThenChangedWithAnSmsCode() {
		Activity security = tap(mine(), "settingSecureLL");
		// The row reads 设置 while no trade password exists and 修改 once one does; back() reloads it
		// in between.
		assertEquals("设置", text(security, "setTV"));
		typeTradePassword(tap(security, "setTxLL"));
		back(security);
		assertEquals("修改", text(security, "setTV"));
		Activity modify = tap(security, "setTxLL");
		assertEquals(ModifyTraPasswordActivity.class, modify.getClass());
		click(modify, "getMsgCodeTV");
		// The backend records a code for the number once the app has asked for one.
		waitUntil(() -> backend.captchaFor(MOBILE) != null);
		type(modify, "msgCodeET", backend.captchaFor(MOBILE));
		type(modify, "newPwdET1", "654321");
		type(modify, "newPwdET2", "654321");
		click(modify, "confirmBT");
		waitToast("修改成功");
		// The new password reached the backend's record.
		assertEquals("654321", user.tradePassword);
	}

	@Test
	public void propertyPieAndTransactionsGroupedByDate() {
		Activity main = mine();
		// Balances the property screens read: 1200.5 + 300 + 20 + 10 = 1530.5 is the total shown
		// first, so the earned profit of 5 is listed but not added in.
		user.balance = new BigDecimal("1200.5");
		user.secuBalance = new BigDecimal("300");
		user.supposeProfit = new BigDecimal("20");
		user.earnedProfit = new BigDecimal("5");
		user.payAdvance = new BigDecimal("10");
		User.Trans in = user.addTrans(backend, "充值", new BigDecimal("1500"), "订单D1");
		// Backdated by two days (2 × 86,400,000 ms) so that this row falls under a date header of
		// its own.
		in.createdTime -= 2 * 86400000L;
		user.addTrans(backend, "保证金", new BigDecimal("-300"), "冻结");
		User.Trans out = user.addTrans(backend, "提现", new BigDecimal("-0.5"), "提现到招商银行尾号5678");
		Activity property = tap(main, "settingPropertyLL");
		// In order: total, balance, deposit, expected profit, earned profit, advance.
		String[] values = { "1,530.50", "1,200.50", "300.00", "20.00", "5.00", "10.00" };
		for (int i = 0; i < 6; i++)
			assertEquals(values[i], text(property, "valueTV" + (i + 1)));
		// No card yet, so the status row says it is not set.
		assertEquals("未设置", text(property, "bankCardStatusTV"));

		Activity all = tap(property, "allEstateRL");
		// The chart's data is read from its field through reflection.
		PieData pie = ReflectionHelpers.getField(view(all, "allEstatePC"), "data");
		// Slice order: balance, deposit, advance, expected profit; the earned profit is not a
		// slice.
		float[] slices = { 1200.5f, 300f, 10f, 20f };
		assertEquals(4, pie.getDataSet().getEntries().size());
		for (int i = 0; i < 4; i++)
			assertEquals(slices[i], pie.getDataSet().getEntries().get(i).getVal(), 0.001);

		Activity avail = tap(all, "availableRL");
		// Rows come newest first: 0 is the withdrawal, 1 the deposit hold from the same day, 2 the
		// backdated top-up.
		ViewGroup r0 = trans(avail, 0), r1 = trans(avail, 1), r2 = trans(avail, 2);
		assertEquals("1200.50", text(avail, "balanceTV"));
		assertEquals("提现", tv(r0, "billTV"));
		assertEquals("-0.50", tv(r0, "valueTV"));
		// A header shows only where the date changes from the row above.
		assertEquals(View.GONE, r1.getChildAt(0).getVisibility()); // same day as row 0
		assertEquals(View.VISIBLE, r2.getChildAt(0).getVisibility());
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(in.createdTime)), tv(r2, "intimeTV"));
		r0.findViewById(id("rootLL")).performClick();
		Activity detail = go();
		// The detail screen loads its fields after it opens, so the type field shows when they
		// have arrived.
		waitUntil(() -> text(detail, "TV3").equals("提现"));
		assertEquals(String.valueOf(out.id), text(detail, "TV1"));
		assertEquals("-0.50", text(detail, "amountTV"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(out.createdTime)), text(detail, "TV2"));
		assertEquals("提现到招商银行尾号5678", text(detail, "TV6"));
	}

	@Test
	public void bankCardNeedsTheTradePasswordThenIsAddedAndUnbound() {
		Activity property = tap(mine(), "settingPropertyLL");
		click(property, "settingBankcardLL");
		// Without a trade password the card row sends the user to the security screen instead of
		// the card list.
		assertEquals("请先设置提现密码", toast());
		Activity security = go();
		// The security screen learns from this extra where to go on once the password is set.
		assertEquals("bindCard", req.getStringExtra("target"));
		typeTradePassword(tap(security, "setTxLL"));
		// After the password the flow goes straight on to the card list, which starts out empty.
		Activity cards = go();
		assertEquals(View.VISIBLE, view(cards, "bankCardEmptyRL").getVisibility());

		Activity add = tap(cards, "rightTV");
		// Kept because the pickers opened next overwrite req.
		Intent addReq = req;
		assertEquals("张*", text(add, "userNameTV"));
		Activity banks = touch(add, "selectBankET");
		Intent bankReq = req;
		// Row 5 of the bank list, the bank the next assert expects.
		pickRow(banks, "listView", 5);
		result(add, bankReq, banks);
		assertEquals("招商银行", text(add, "selectBankET"));
		Activity city = touch(add, "areaET");
		Intent cityReq = req;
		pickRow(city, "lv_city", 0); // 浙江省
		click(city, "rb_province"); // a look back at the provinces
		click(city, "comfirmTV"); // no city yet: the picker shows the cities
		assertEquals("您还没有选择城市", toast());
		for (int row : new int[] { 0, 1, 0 }) // 杭州市 西湖区 北山街道
			pickRow(city, "lv_city", row);
		click(city, "comfirmTV");
		result(add, cityReq, city);
		assertEquals("浙江省杭州市西湖区北山街道", text(add, "areaET"));
		// A number this short is refused before anything is sent.
		type(add, "bankCardNumET", "6225 88");
		click(add, "submitBT");
		assertEquals(app.getString(R.string.bank_card_number_wrong), toast());
		// The number is typed with spaces; the list below shows it masked down to its first and
		// last four digits.
		type(add, "bankCardNumET", "6225 8801 1234 5678");
		click(add, "submitBT");
		waitToast("添加成功");
		result(cards, addReq, add);
		RecyclerView rv = (RecyclerView) view(cards, "bankCardRV");
		waitUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() == 1);
		assertEquals("招商银行", tv(rv.getChildAt(0), "nameTV"));
		assertEquals("6225 **** **** 5678", tv(rv.getChildAt(0), "bankCardNoTV"));

		// Tapping the card opens a dialog whose delete entry leads to the unbind screen.
		click(cards, "cardRL");
		dialog().findViewById(id("manageDeleteTV")).performClick();
		Activity unbind = go();
		Intent unbindReq = req;
		assertEquals("6225 **** **** 5678", text(unbind, "bankCardTV"));
		click(unbind, "getMsgCodeTV");
		waitUntil(() -> backend.captchaFor(MOBILE) != null);
		type(unbind, "msgCodeET", backend.captchaFor(MOBILE));
		click(unbind, "unbondBankcardBT");
		waitToast("解绑成功");
		result(cards, unbindReq, unbind);
		// Once the unbind result arrives the list reloads and shows its empty view again.
		waitUntil(() -> view(cards, "bankCardEmptyRL").getVisibility() == View.VISIBLE);
		assertTrue(user.cards.isEmpty());
	}

	@Test
	public void depositChecksTheAmountAndIsCreditedOncePaid() {
		Activity main = mine();
		// Added before the property screen opens so its first load already sees the card.
		card();
		Activity property = tap(main, "settingPropertyLL");
		waitUntil(() -> text(property, "bankCardStatusTV").equals("招商银行")); // one card: its bank
		Activity recharge = tap(property, "rechargeLL");
		assertEquals("招商银行", text(recharge, "bankTV"));
		// An empty amount is refused first; 99 is refused next, as the lowest top-up is 100.
		click(recharge, "rechargeNextBT");
		assertEquals("请输入金额", toast());
		type(recharge, "valueET", "99");
		click(recharge, "rechargeNextBT");
		assertEquals("充值金额不能低于100元", toast());
		type(recharge, "valueET", "500");
		click(recharge, "rechargeNextBT");
		// A valid amount opens the pay page in a WebView, with the order id in its URL.
		Activity web = go();
		String url = req.getStringExtra("web_url");
		assertTrue(url.startsWith(backend.url() + "/cguarantee/pay?orderId="));
		assertEquals(url, shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl());
		back(property); // the gateway stand-in answers unpaid
		// Second value is the balance, still 0.00 because the order is unpaid.
		assertEquals("0.00", text(property, "valueTV2"));

		// From now on the backend reports every order as paid.
		backend.setGateway(id -> true);
		// Coming back to the screen again makes it check the order, which credits the 500.
		back(property);
		waitUntil(() -> text(property, "valueTV2").equals("500.00"));
		// The available-property row opens the transaction list; its top row is the top-up.
		ViewGroup r0 = trans(tap(property, "availablepPropertyTV"), 0);
		assertEquals("充值", tv(r0, "billTV"));
		assertEquals("+500.00", tv(r0, "valueTV"));
	}

	@Test
	public void withdrawAsksTheTradePasswordAndLowersTheBalance() {
		Activity main = mine();
		card();
		// Set straight on the backend so the test skips the password screens.
		user.tradePassword = "123456";
		user.balance = new BigDecimal("1000");
		Activity property = tap(main, "settingPropertyLL");
		Activity withdraw = tap(property, "withdrawLL");
		assertEquals("1,000.00", text(withdraw, "balanceTV"));
		click(withdraw, "withdrawBT");
		assertEquals("请输入金额", toast());
		type(withdraw, "valueET", "300");
		click(withdraw, "withdrawBT");
		((TextView) dialog().findViewById(id("pswIV"))).setText("111111");
		waitToast("提现密码错误");
		click(withdraw, "withdrawBT");
		((TextView) dialog().findViewById(id("pswIV"))).setText("123456");
		// With the right password the app opens the success screen.
		Activity done = go();
		assertEquals(WithDrawSussessActivity.class, done.getClass());
		// The amount appears as typed, without the grouping and decimals used elsewhere.
		assertEquals("300", text(done, "amountTV"));
		assertEquals("6225 **** **** 5678", text(done, "numTV"));
		back(property);
		// 1000 − 300 = 700 once the property screen reloads.
		waitUntil(() -> text(property, "valueTV2").equals("700.00"));
		ViewGroup r0 = trans(tap(property, "availablepPropertyTV"), 0);
		assertEquals("提现", tv(r0, "billTV"));
		assertEquals("-300.00", tv(r0, "valueTV"));
	}
}
