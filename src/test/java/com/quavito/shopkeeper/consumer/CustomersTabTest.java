package com.quavito.shopkeeper.consumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.main.MainTab;
import com.quavito.shopkeeper.activity.takephoto.PhotoViewerActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.User;
import in.srain.cube.views.ptr.PtrFrameLayout;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customers tab as a logged-in 大掌柜 uses it: the summary and invitations, the customer list, adding a customer
 * (the form's checks), the credit table (its pages, photo forms, submit, delete), 授信管理, the award report and its detail.
 */
public class CustomersTabTest extends JobSupport {
	static final String MOBILE = "13800138015", PASSWORD = "a123456";
	Activity main;

	@Test
	public void summaryInvitesAndTheirPages() throws Exception {
		customersTab();
		waitUntil(() -> text(main, "nationRankTV").equals("1"));
		assertEquals("1", text(main, "countyRankTV"));
		assertEquals("0", text(main, "mycreditsTV"));

		String code = backend.userByMobile(MOBILE).inviteCode;
		Activity borrower = go(main, "BorrowLL");
		assertEquals("邀请借款人", text(borrower, "titleTV"));
		assertEquals(code, text(borrower, "inviteCodeTV"));
		click(borrower, "shareBT");
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
		assertEquals("邀请投资人", text(go(main, "investLL"), "titleTV"));

		click(main, "techBorrowLL");
		Intent page = started();
		assertEquals("推荐借款人", page.getStringExtra("title"));
		assertEquals(AppConfig.SERVER_URL + "/cguarantee/sugCredit.html", page.getStringExtra("url"));
		assertTrue(web(page.getStringExtra("url"), null).contains("推荐借款人"));
		click(main, "techInvestLL");
		assertTrue(web(started().getStringExtra("url"), null).contains("推荐投资人"));
	}

	@Test
	public void awardReportAndDetail() {
		// a friend the user invited guarantees 10% of a project on his own phone (5,000.00 of 50,000.00)
		loggedIn("13900000021", PASSWORD);
		User friend = backend.userByMobile("13900000021");
		friend.tradePassword = "135790";
		friend.balance = new BigDecimal("2000.00");
		JsonObject project = JsonParser.parseString(call((h, cb) -> AssuranceApi.getAllAssuranceListNew(1, 10, h, cb))).getAsJsonObject()
				.getAsJsonArray("guaList").get(0).getAsJsonObject();
		call((h, cb) -> AssuranceApi.pay(project.get("inspectionId").getAsString(), "", "", "135790", "", project.get("minQuota").getAsString(),
				"", h, cb));
		customersTab();
		friend.invitedBy = backend.userByMobile(MOBILE).id;

		Activity report = go(main, "extendCustomerLL");
		waitUntil(() -> text(report, "totalAwardTV").equals("5.00"));
		assertEquals("1位", text(report, "validUserTV"));
		assertEquals("0.00", text(report, "settledAwardTV"));
		assertEquals("5.00", text(report, "noSettledAwardTV"));
		assertEquals("139****0021", text(report, "phoneNoTV"));
		assertEquals("5.00", text(report, "moneyTV"));
		Activity detail = go(report, "temRowLL");
		waitUntil(() -> detail.findViewById(id("awardAmtTV")) != null);
		assertEquals("139****0021", text(detail, "phoneNoTV"));
		assertEquals("5.00", text(detail, "awardAmtTV"));
		assertEquals("投资5000.00元", text(detail, "investAmtTV"));
	}

	@Test
	public void addFillAndSubmitACustomer() throws Exception {
		customersTab();
		Activity table = addCustomer();
		assertEquals("正在为王五授信", text(table, "userNameTV"));
		click(table, "submitBT");
		assertEquals("请先完善个人信息.", toast());

		// each section's page opens with the session in its URL; the user fills its form there
		String customer = ((CustomerEntity) table.getIntent().getSerializableExtra("CustomerEntity")).getUserId();
		String session = "?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token=" + AppContext.getACache().getAsString("key_access_token")
				+ "&userId=" + customer;
		String[] rows = { "settingPersonInfoLL", "familyInfoLL", "jobInfoLL", "assetsInfoLL", "incomeExpendLL", "creditLL" };
		String[] pages = { "personal_info", "family_info", "business_info_zhongzhi", "assets_info", "incomeandexpense_info", "evaluate" };
		String[] states = { "personInfoTV", "familyInfoTV", "businessInfoTV", "assetInfoTV", "inAndExInfoTV", "summaryInfoTV" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals("未完成", text(table, states[i]));
			click(table, rows[i]);
			String url = started().getStringExtra("url");
			assertEquals(AppConfig.SERVER_URL + "/cguarantee/html/s_" + pages[i] + ".html" + session, url);
			StringBuilder form = new StringBuilder();
			for (Matcher m = Pattern.compile("name=\"(\\w+)\"").matcher(web(url, null)); m.find();)
				form.append(m.group(1)).append("=1&");
			assertTrue(web(url, form.toString()).contains("setSuccess"));
			resume(table);
			String state = states[i];
			waitUntil(() -> text(table, state).equals("已完成"));
		}
		click(table, "submitBT");
		dialog().findViewById(android.R.id.button1).performClick();
		waitUntil(() -> text(table, "submitBT").equals("已提交"));
		assertFalse(view(table, "submitBT").isEnabled());

		pull(main);
		waitUntil(() -> text(main, "mycreditsTV").equals("1"));
		// the platform approves the credit elsewhere; 授信管理 shows its rating and amount
		backend.reviewCredit(customer, true, "B", new BigDecimal("50000"));
		Activity manager = go(main, "myGrantingLL");
		waitUntil(() -> manager.findViewById(id("nameTV")) != null);
		assertEquals("王五", text(manager, "nameTV"));
		assertEquals("B  50000.00元", text(manager, "statusTV"));
		assertEquals("13900000017", text(manager, "phoneNoTV"));
	}

	@Test
	public void customerListAndDelete() {
		customersTab();
		addCustomer();
		Activity list = go(main, "addCustomerLL");
		waitUntil(() -> item(list, "listView", 0) != null);
		assertEquals("王五", ((CustomerEntity) item(list, "listView", 0)).getRealName());
		Activity table = go(list, "temRowLL");
		click(table, "deletBT");
		dialog().findViewById(android.R.id.button1).performClick();
		waitToast("删除成功.");
		assertTrue(table.isFinishing());
		waitUntil(() -> text(list, "loadingHintTV").equals("您还没添加过客户，点击‘添加’。"));
		assertNull(item(list, "listView", 0));

		// a customer added to the empty list shows at once
		add(go(list, "addCustomerLL"), "13900000017");
		assertEquals("王五", ((CustomerEntity) item(list, "listView", 0)).getRealName());
		assertEquals(View.VISIBLE, view(list, "contentRL").getVisibility());
	}

	@Test
	public void addCustomerFormChecks() {
		customersTab();
		Activity list = go(main, "addCustomerLL");
		Activity form = go(list, "addCustomerLL");
		assertFalse(view(form, "addBT").isEnabled());
		fill(form, "王五", "330106198505051234", "13900000017", -1);
		assertFalse("no job type", view(form, "addBT").isEnabled());
		fill(form, " ", "330106198505051234", "13900000017", 1);
		assertFalse("a blank name", view(form, "addBT").isEnabled());
		fill(form, "王五", "330106198505051234", "123", 1);
		assertTrue(view(form, "addBT").isEnabled());
		click(form, "addBT");
		assertEquals(app.getString(R.string.please_input_right_phone), toast());
		assertNull(started());

		// the server refuses a customer added before
		add(form, "13900000017");
		Activity again = go(list, "addCustomerLL");
		fill(again, "王五", "330106198505051234", "13900000018", 2);
		click(again, "addBT");
		waitUntil(() -> dialog().findViewById(android.R.id.message) instanceof TextView
				&& ((TextView) dialog().findViewById(android.R.id.message)).getText().toString().equals("您已添加过该客户"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void familyPhotosUploadViewAndDelete() throws Exception {
		Activity forms = photoForms();
		Activity family = loaded(go(forms, "imageTV1"));
		click(family, "iv1");
		takePhoto(family);
		tapCell(family, "gridview");
		takePhoto(family);
		assertEquals("未上传", text(family, "statusTV1"));
		upload(family);
		Activity f1 = family;
		waitUntil(() -> text(f1, "statusTV1").equals("已上传") && ((ImageItem) item(f1, "gridview", 0)).status == 1);
		assertEquals(1, ((ImageItem) item(family, "gridview", 0)).status);

		// opened again, both pictures come from the server
		family.finish();
		family = loaded(go(forms, "imageTV1"));
		assertEquals("已上传", text(family, "statusTV1"));
		web(AppConfig.SERVER_URL + "/cguarantee/oAuth/image" + ((List<ImageItem>) view(family, "iv1").getTag()).get(0).url, null);
		assertEquals(1, ((ImageItem) item(family, "gridview", 0)).type);

		// viewed and deleted
		click(family, "iv1");
		ShadowActivity.IntentForResult r = shadowOf(family).getNextStartedActivityForResult();
		Activity viewer = open(PhotoViewerActivity.class, r.intent);
		assertEquals("1/1", text(viewer, "numTV"));
		click(viewer, "photo_bt_del");
		dialog().findViewById(android.R.id.button1).performClick();
		waitUntil(viewer::isFinishing);
		shadowOf(family).receiveResult(r.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals("未上传", text(family, "statusTV1"));
		family.finish();
		assertNull(view(loaded(go(forms, "imageTV1")), "iv1").getTag());
	}

	@Test
	public void houseAndForestPhotos() throws Exception {
		Activity forms = photoForms();
		for (String[] f : new String[][] { { "imageTV2", "gridview3" }, { "imageTV3", "gridview2" } }) {
			Activity screen = loaded(go(forms, f[0]));
			tapCell(screen, f[1]);
			takePhoto(screen);
			upload(screen);
			waitUntil(() -> ((ImageItem) item(screen, f[1], 0)).status == 1);
			screen.finish();
			Activity again = loaded(go(forms, f[0]));
			assertEquals(1, ((ImageItem) item(again, f[1], 0)).type);
			assertNull(item(again, "gridview1", 0));
		}
	}

	@Test
	public void failedLoadsAreRetried() {
		customersTab();
		Activity table = addCustomer();
		String server = AppConfig.SERVER_URL;
		AppConfig.SERVER_URL = "http://127.0.0.1:1"; // the server out of reach
		resume(table);
		Activity family = go(go(table, "iamgeLL"), "imageTV1");
		waitUntil(() -> text(table, "loadingHintTV").equals("加载失败，点击重试") && text(family, "loadingHintTV").equals("图片获取失败，点击重试"));
		AppConfig.SERVER_URL = server;
		click(table, "loadingLL");
		click(family, "loadingLL");
		loaded(table);
		loaded(family);
		assertEquals("正在为王五授信", text(table, "userNameTV"));
	}

	// ------------------------------------------------------------ the moves of these tests

	/** Logs in, becomes a 大掌柜 (the Mine tab reloads the type) and shows the customers tab. */
	void customersTab() {
		AppContext.guaType = null; // (a static: the app starts afresh)
		main = loggedIn(MOBILE, PASSWORD);
		waitUntil(() -> "小掌柜".equals(AppContext.guaType));
		backend.userByMobile(MOBILE).guaType = "大掌柜";
		tab(main, MainTab.MINE); // (Robolectric keeps no indicator views to tap)
		waitUntil(() -> "大掌柜".equals(AppContext.guaType));
		tab(main, MainTab.CONSUMER);
		waitQuiet();
	}

	/** Fills the add-customer form (job: index in R.array.jobType, -1 for none). */
	void fill(Activity form, String name, String idCode, String phone, int job) {
		type(form, "nameET", name);
		type(form, "identifyET", idCode);
		type(form, "phoneNoET", phone);
		if (job >= 0) {
			click(form, "jobLL");
			((AlertDialog) dialog()).getListView().performItemClick(null, job, job);
		}
	}

	/** Adds 王五 (种植户) with this phone on the form; the form then opens the credit table. */
	void add(Activity form, String phone) {
		fill(form, "王五", "330106198505051234", phone, 0);
		click(form, "addBT");
		waitUntil(form::isFinishing);
	}

	/** From the tab: 添加授信客户, 添加, the form, 添加; returns the credit table it opens. */
	Activity addCustomer() {
		add(go(go(main, "addCustomerLL"), "addCustomerLL"), "13900000017");
		return loaded(next());
	}

	/** The screen comes back to the front (another one closed over it). */
	void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		waitQuiet();
	}

	/** Taps the button and opens the screen it starts (Robolectric hands started intents back newest first). */
	Activity go(Activity a, String button) {
		started();
		click(a, button);
		return next();
	}

	/** 拍照 on the photo sheet: the camera writes a real JPEG to the file the screen named. */
	void takePhoto(Activity a) throws IOException {
		dialog().findViewById(id("openCameraBT")).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
		waitQuiet();
	}

	/** 上传 (Robolectric's network counts as slow, so the app asks first: 继续上传). */
	void upload(Activity a) {
		click(a, "submitBT");
		dialog().findViewById(android.R.id.button2).performClick();
		waitQuiet();
	}

	/** Pulls the screen down (the header moves at once: the clock stands still while the looper runs). */
	void pull(Activity a) {
		PtrFrameLayout ptr = (PtrFrameLayout) view(a, "ptr");
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		ptr.autoRefresh(true);
		waitQuiet();
	}

	Object item(Activity a, String list, int position) {
		ListAdapter ad = ((AbsListView) view(a, list)).getAdapter();
		return position < ad.getCount() ? ad.getItem(position) : null;
	}

	/** Waits until the screen has loaded what it shows. */
	Activity loaded(Activity a) {
		waitUntil(() -> view(a, "loadingLL").getVisibility() == View.GONE);
		return a;
	}

	/** The tab, a new customer, the credit table, 授信图片. */
	Activity photoForms() {
		customersTab();
		return go(addCustomer(), "iamgeLL");
	}

	void tapCell(Activity a, String grid) {
		((AdapterView<?>) view(a, grid)).performItemClick(null, 0, 0);
	}

	/** Sends a request as the app does; returns its data. */
	String call(BiConsumer<Handler, BaseResponseHandler> request) {
		BaseResponse[] answer = new BaseResponse[1];
		Handler h = new Handler();
		request.accept(h, new BaseResponseHandler() {
			@Override
			public Handler getMainHandler() {
				return h;
			}

			@Override
			public void onRequestSuccess(BaseResponse b) {
				answer[0] = b;
			}

			@Override
			public void onRequestFailure(BaseResponse b) {
				answer[0] = b;
			}
		});
		waitUntil(() -> answer[0] != null);
		assertTrue(answer[0].getErrMsg(), answer[0].isSuccess());
		return answer[0].getData();
	}
}
