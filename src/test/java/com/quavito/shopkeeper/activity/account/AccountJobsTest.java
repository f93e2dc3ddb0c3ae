/*
 * Runs the account flows end to end under Robolectric: register, log in, reset a forgotten
 * password, fill in the real-name form and log out, plus the errors each form reports. Each test
 * starts from loginScreen(), which opens the welcome screen with the guide marked as seen and
 * waits until it hands over to the login screen. Screens opened for a result go through
 * forResult(), which builds the requested screen from its intent, lets a callback act on it and
 * returns its result to the parent with the original request code. The backend's user records are
 * created or edited before the app reads them and checked after it writes them.
 */
package com.quavito.shopkeeper.activity.account;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavito.library.cache.AppPreferences;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.activity.WelcomeActivity;
import com.quavito.shopkeeper.activity.main.MainActivity;
import com.quavito.shopkeeper.activity.main.MainTab;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.address.entity.RegionEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset a forgotten password, give the real name, log out. */
public class AccountJobsTest extends JobSupport {

	/** From the program's start (guide seen, nobody logged in) to the login screen. */
	private Activity loginScreen() {
		// Marks the guide as seen, so the welcome screen does not open it.
		AppPreferences.putBoolean("guide_flag", true);
		open(WelcomeActivity.class);
		// The welcome screen first gets an access token; until it is cached it does not move on.
		waitUntil(() -> AppContext.getACache().getAsString("key_access_token") != null);
		// Leaves the welcome screen time to start the login screen.
		settle(2000);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	/** Logs in on the login screen; returns the screen it leads to. */
	private Activity logIn(Activity login, String mobile, String pw) {
		type(login, "phoneET", mobile);
		type(login, "passwordET", pw);
		click(login, "loginBT");
		// The login screen closes only on success, so a refused login would time out here.
		waitUntil(login::isFinishing);
		return next();
	}

	/** Opens the screen parent started for a result, lets the user act there, and returns its result. */
	private void forResult(Activity parent, Consumer<Activity> user) {
		// Taken through the shadow to learn the request code the parent used.
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		started();
		try {
			// The screen is opened with the parent's own intent, so it sees the extras it was
			// sent.
			Activity child = open(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
			user.accept(child);
			// The callback must have closed the screen, otherwise it has no result to return yet.
			assertTrue(child.isFinishing());
			// Hands the result to the parent with the request code it used.
			shadowOf(parent).callOnActivityResult(r.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		settle(100);
	}

	/** Taps an address field and picks 浙江省 杭州市 西湖区 and the town in the address screens. */
	private void pickAddress(Activity a, String field, String town, String detail) {
		click(a, field);
		forResult(a, d -> {
			// The address screen opens with no region chosen yet.
			assertEquals("", text(d, "addressSelectTV"));
			click(d, "addressSelectLL");
			forResult(d, c -> {
				ListView lv = (ListView) view(c, "lv_city");
				for (String name : new String[] { "浙江省", "杭州市", "西湖区", town }) {
					int i = 0;
					while (!name.equals(((RegionEntity) lv.getAdapter().getItem(i)).getName())) i++;
					lv.performItemClick(null, i, i);
					settle(50);
				}
				click(c, "comfirmTV");
			});
			// The street detail is typed after the region; an empty detail leaves only the region
			// names.
			type(d, "detialAddressET", detail);
			click(d, "comfirmTV");
		});
	}

	@Test
	public void registerLeadsToRealName() {
		// A second user whose invite code the new user enters.
		User inviter = backend.register("13900000001", "abc12345");
		click(loginScreen(), "registerBT");
		Activity reg = next();
		type(reg, "phoneET", "13900001111");
		click(reg, "getMsgCodeTV");
		waitUntil(() -> backend.captchaFor("13900001111") != null);
		// One second after the code was sent, the countdown reads 59 seconds.
		settle(1000);
		assertEquals("59秒后重新获取", text(reg, "getMsgCodeTV"));
		click(reg, "protocalTV");
		// The protocol link is only checked by the screen it starts.
		assertEquals(RegisterProtocolActivity.class.getName(), started().getComponent().getClassName());
		type(reg, "msgCodeET", backend.captchaFor("13900001111"));
		type(reg, "passwordET", "abc12345");
		type(reg, "recommandCodeET", inviter.inviteCode);
		((CheckBox) view(reg, "agreeCB")).setChecked(true);
		click(reg, "registerBT");
		waitUntil(reg::isFinishing);
		assertTrue(next() instanceof RealNameActivity);
		// The backend records who invited the new user.
		assertEquals(inviter.id, (int) backend.userByMobile("13900001111").invitedBy);
	}

	@Test
	public void loginGoesByStatus() {
		backend.register("13900002222", "abc12345");
		Activity login = loginScreen();
		type(login, "phoneET", "13900002222");
		type(login, "passwordET", "wrong123");
		click(login, "loginBT");
		waitToast("用户名或密码错误");
		// A fresh account goes to the real-name form; an account set up through loggedIn() goes to
		// the main screen.
		assertTrue(logIn(login, "13900002222", "abc12345") instanceof RealNameActivity);
		assertTrue(loggedIn("13900003333", "abc12345") instanceof MainActivity);
		assertTrue(UserCache.isUserLogin());
	}

	@Test
	public void forgottenPasswordIsReset() {
		// Status Y lets this account skip the real-name form, so the new password leads to the
		// main screen.
		backend.register("13900004444", "abc12345").status = "Y";
		Activity login = loginScreen();
		click(login, "forgetTV");
		Activity f = next();
		type(f, "phoneET", "13900004444");
		click(f, "getMsgCodeTV");
		waitUntil(() -> backend.captchaFor("13900004444") != null);
		type(f, "msgCodeET", backend.captchaFor("13900004444"));
		type(f, "newPwdET1", "new12345");
		type(f, "newPwdET2", "new12345");
		click(f, "confirmBT");
		waitUntil(f::isFinishing);
		assertEquals("密码已重置", toast());
		type(login, "phoneET", "13900004444");
		type(login, "passwordET", "abc12345");
		click(login, "loginBT");
		// The old password stops working after the reset.
		waitToast("用户名或密码错误");
		assertTrue(logIn(login, "13900004444", "new12345") instanceof MainActivity);
	}

	@Test
	public void realNameIsGiven() {
		backend.register("13900005555", "abc12345");
		Activity rn = logIn(loginScreen(), "13900005555", "abc12345");
		type(rn, "realNameET", "李四");
		type(rn, "idET", "330106199001011234");
		pickAddress(rn, "addrTV1", "北山街道", "曙光路1号");
		assertEquals("浙江省杭州市西湖区北山街道曙光路1号", text(rn, "addrTV1"));
		// The second address gets no detail, so it is saved as the region names alone.
		pickAddress(rn, "addrTV2", "西溪街道", "");
		click(rn, "bussinessTV");
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("本县", text(rn, "bussinessTV"));
		click(rn, "agreeementTV");
		// The agreement screen's WebView is the first child of its frame, and it loads a page from
		// the backend.
		WebView web = (WebView) ((ViewGroup) view(next(), "webViewFL")).getChildAt(0);
		waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(backend.url()));
		((CheckBox) view(rn, "acceptProCB")).setChecked(true);
		click(rn, "comfirmBT");
		waitUntil(rn::isFinishing);
		assertTrue(next() instanceof MainActivity);
		User u = backend.userByMobile("13900005555");
		// The first address's town gives the native region code and the second's the region code;
		// the saved address is the second one.
		assertEquals("李四 330106001000 330106002000 浙江省杭州市西湖区西溪街道 2",
				u.name + " " + u.nativeRegionCode + " " + u.regionCode + " " + u.address + " " + u.businessArea);
		// Logging in again goes straight to the main screen, as the record is now complete.
		assertTrue(logIn(open(LoginActivity.class), "13900005555", "abc12345") instanceof MainActivity);
	}

	@Test
	public void verifiedIdKeepsItsName() {
		User u = backend.register("13900008888", "abc12345");
		u.name = "王五";
		u.idCode = "330106199001015678";
		// With the ID already verified, the form shows the saved name and keeps it.
		u.idStatus = "Y";
		Activity rn = logIn(loginScreen(), "13900008888", "abc12345");
		assertEquals("王五", text(rn, "realNameET"));
		pickAddress(rn, "addrTV1", "北山街道", "曙光路1号");
		pickAddress(rn, "addrTV2", "西溪街道", "");
		click(rn, "bussinessTV");
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		((CheckBox) view(rn, "acceptProCB")).setChecked(true);
		click(rn, "comfirmBT");
		waitUntil(rn::isFinishing);
		assertEquals("王五", UserCache.getUserEntity().getName());
	}

	@Test
	public void logoutShowsLogin() {
		Activity main = loggedIn("13900006666", "abc12345");
		// the 我的 tab (Robolectric keeps tab indicators out of the TabWidget, so no tap on them)
		tab(main, MainTab.MINE);
		click(main, "personInfoRL");
		Activity info = next();
		assertEquals("13900006666", text(info, "phoneNoTV"));
		click(info, "logoutBT");
		// Logging out takes a moment before the login screen starts.
		settle(700);
		assertTrue(next() instanceof LoginActivity);
		assertNull(UserCache.getUserEntity());
		assertFalse(UserCache.isUserLogin());
		// Logging out closes the main screen and the info screen too.
		assertTrue(main.isFinishing() && info.isFinishing());
	}

	@Test
	public void checksAnswerMistakes() {
		backend.register("13900007777", "abc12345");
		Activity login = loginScreen();
		click(login, "registerBT");
		Activity reg = next();
		// Ten digits: the code request is refused before any code is sent.
		type(reg, "phoneET", "1390000777");
		click(reg, "getMsgCodeTV");
		assertEquals("请输入正确的手机号", toast());
		type(reg, "msgCodeET", "123456");
		type(reg, "passwordET", "abc12345");
		((CheckBox) view(reg, "agreeCB")).setChecked(false);
		click(reg, "registerBT");
		assertEquals("请同意服务协议", toast());
		((CheckBox) view(reg, "agreeCB")).setChecked(true);
		click(reg, "registerBT");
		assertEquals("请输入正确的手机号", toast());

		// The login screen is still open behind the register screen, so its forget link still
		// works.
		click(login, "forgetTV");
		Activity f = next();
		type(f, "msgCodeET", "123456");
		type(f, "newPwdET1", "new12345");
		type(f, "newPwdET2", "new12346");
		click(f, "confirmBT");
		assertEquals("两次输入的密码不一致", toast());

		// Login works while the other screens stay open; the empty real-name form is refused.
		Activity rn = logIn(login, "13900007777", "abc12345");
		click(rn, "comfirmBT");
		assertEquals("请输入真实姓名", toast());
		waitQuiet();
		// Only the account made above exists: none of the failed forms created a user.
		assertEquals(1, backend.users.size());
		assertFalse(f.isFinishing() || rn.isFinishing());
	}
}
