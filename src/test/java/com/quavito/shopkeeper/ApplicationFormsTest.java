/*
 * Walks the shopkeeper's 身份和资料 hub as a user would. Each test logs in, opens a form from its row,
 * fills it through pickers, date dialogs, photo uploads and text fields, saves, then reopens the
 * form to check what the backend kept. go opens whatever its parent last started and records that
 * parent in callers, and done hands a finished screen's result back to it. So each screen opened
 * by go must finish before done or save can pass. setUp fills a media content provider with three
 * camera photos that pickAlbum chooses from.
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.shopkeeper.activity.home.useform.InspectionPhotosTest;
import com.quavito.shopkeeper.activity.main.MainTab;
import com.quavito.shopkeeper.activity.takephoto.ImageFetcher;
import com.quavito.shopkeeper.model.ImageBucket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopkeeper's own data and the upgrade application, from the Mine tab. */
public class ApplicationFormsTest extends JobSupport {
	/**
	 * Maps each screen opened by go to the screen that started it, so done knows where to deliver
	 * the result; entries are only ever added.
	 */
	private final Map<Activity, Activity> callers = new HashMap<>();

	@Before
	public void setUp() throws IOException {
		// Registers InspectionPhotosTest's provider under the media authority, so the MediaStore
		// inserts below and the app's album queries reach it.
		Robolectric.setupContentProvider(InspectionPhotosTest.Media.class, "media");
		// the phone's album: three photos in the camera folder
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		// Three 64x48 JPEGs with red parts 0, 60 and 120, all in bucket 1 named Camera, so the
		// album shows exactly one folder, which pickAlbum waits for.
		for (int i = 0; i < 3; i++) {
			File f = jpeg(new File(dir, "IMG_" + i + ".jpg"), Color.rgb(60 * i, 90, 200));
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			v.put(MediaStore.Images.Media.BUCKET_ID, "1");
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	@Test
	public void submitsTheApplicationAfterAllFormsAreSaved() {
		// a 小掌柜 asks the home tab for more tasks: the limited-authority notice offers the application
		Activity main = loggedIn("13900000012", "abc12345");
		// The level is read into AppContext after login; waiting for 小掌柜 makes the home tab's
		// answer to the more-tasks tap the limited-authority notice.
		waitUntil(() -> "小掌柜".equals(AppContext.guaType));
		click(main, "moreTastTV");
		// go(main) opens the notice; its applyBT leads to the hub, whose status must then have
		// loaded.
		Activity hub = hub(go(main), "applyBT");
		// texts joins the fields with a bar, so the level text and the submit button's label are
		// checked in one assertion.
		assertEquals("我要当大掌柜|申请成为大掌柜", texts(hub, "levelInfoTV", "submitBT"));
		// These three forms are saved with what they already show, the assets form after answering
		// 否 to each yes/no row; job, contacts and income each need input first.
		for (String row : new String[] { "settingPersonInfoLL", "familyInfoLL", "assetsInfoLL" }) {
			Activity f = form(hub, row);
			if (row.equals("assetsInfoLL"))
				for (String yn : new String[] { "havaHouseLL", "havaCarLL", "nationalDebtLL", "stockFundLL", "withdrawCashLL", "insuranceLL" })
					choose(f, yn, "否");
			save(f);
		}
		Activity job = form(hub, "jobInfoLL");
		type(job, "companyNameET", "惠农合作社");
		save(job);
		Activity contacts = form(hub, "emergencyLL");
		contact(contacts, "李四", "13700000001");
		save(contacts);
		Activity money = form(hub, "incomeExpendLL");
		incomeRowOne(money, "工资所得");
		save(money);
		// Submitted only once every form is saved; confirm taps the dialog's positive button that
		// sends it.
		click(hub, "submitBT");
		confirm();
		waitToast("提交成功");
		// After submission the level text turns to 审核中, the submit button is disabled and the
		// forms refuse to open.
		waitUntil(() -> text(hub, "levelInfoTV").equals("审核中"));
		assertTrue(!view(hub, "submitBT").isEnabled());
		click(hub, "emergencyLL");
		assertEquals("审核中不能查看", toast());
	}

	@Test
	public void personalInfo() throws IOException {
		Activity hub = hub();
		Activity f = form(hub, "settingPersonInfoLL");
		// The form opens already filled with the account's name and ID number from the backend.
		assertEquals("张三|110101199001011234", texts(f, "nameET", "idET"));
		type(f, "idET", "110101199001011235");
		choose(f, "educationTV", "本科");
		choose(f, "hobbyTV", "阅读");
		// The landline has its own entry screen; an area code 0571 and number 88886666 come back
		// shown as 0571-88886666.
		click(f, "housePhoneTV");
		Activity phone = go(f);
		type(phone, "quET", "0571");
		type(phone, "numberET", "88886666");
		click(phone, "comfirmTV");
		done(phone);
		// Tapping the avatar opens the photo sheet; pickAlbum then chooses the first album photo.
		click(f, "personAvatarIV");
		pickAlbum(f, 1);
		save(f);
		Activity again = form(hub, "settingPersonInfoLL");
		assertEquals("110101199001011235|本科|阅读|0571-88886666", texts(again, "idET", "educationTV", "hobbyTV", "housePhoneTV"));
		// the avatar shown is the file the stand-in keeps from the upload
		assertTrue(((SimpleDraweeView) view(again, "personAvatarIV")).getController().toString().contains("/cguarantee/oAuth/image/files/"));
	}

	@Test
	public void idCardPhotos() throws IOException {
		Activity f = form(hub(), "settingPersonInfoLL");
		click(f, "idPhototStatusTV");
		Activity up = go(f);
		// Submitting with no photo is refused and names the front photo as missing.
		click(up, "submitBT");
		assertEquals("请选择身份证正面照", toast());
		click(up, "iv1");
		camera(up);
		click(up, "iv2");
		pickAlbum(up, 1);
		click(up, "submitBT");
		confirm();
		waitUntil(up::isFinishing);
		// done delivers the upload screen's result to the form before its status is read.
		done(up);
		assertEquals("已完成", text(f, "idPhototStatusTV"));
		waitQuiet();
		click(f, "idPhototStatusTV");
		// The second visit shows the uploaded pictures in gridview2; its items are the paths the
		// backend serves them under.
		ListAdapter shown = ((AbsListView) view(go(f), "gridview2")).getAdapter();
		// Two pictures: the camera shot is pure green (green 255, above 200), the album's first
		// photo is rgb(0, 90, 200) (green 90, below 150), so front and back are told apart even
		// after JPEG compression.
		assertEquals(2, shown.getCount());
		// the stand-in serves the user's pictures: the camera's green one in front, the album's on the back
		assertTrue(Color.green(served(shown.getItem(0))) > 200 && Color.green(served(shown.getItem(1))) < 150);
	}

	@Test
	public void family() throws IOException {
		Activity hub = hub();
		Activity f = form(hub, "familyInfoLL");
		choose(f, "seniorityLL", "是");
		click(f, "matrimonyInfoLL");
		Activity m = go(f);
		choose(m, "matrimonyStatusLL", "已婚");
		type(m, "nameET", "王芳");
		type(m, "contactET", "13700000003");
		choose(m, "spouseStatusLL", "是");
		save(m, "保存成功");
		done(m);
		click(f, "selectChildrenLL");
		Activity c = go(f);
		// Toasts are cleared so the check below sees the one from this submit and not an earlier
		// one.
		ShadowToast.reset();
		click(c, "submitBT");
		waitQuiet();
		assertTrue(ShadowToast.showedToast("请选择子女个数"));
		// With no child count chosen the children screen must stay open.
		assertFalse(c.isFinishing());
		choose(c, "childrenLL", "2个");
		choose(c, "sexOneTV", "男");
		choose(c, "sexTwoTV", "女");
		// Months count from 0, so 5 here is the sixth month and 0 the first.
		date(c, "bornYearOneTV", 2010, 5, 1);
		date(c, "bornYearTwoTV", 2013, 0, 9);
		save(c);
		done(c);
		click(f, "photoLL");
		upload(go(f), 2);
		save(f);
		Activity again = form(hub, "familyInfoLL");
		// The reopened form shows what each sub-form saved: the seniority answer, the marriage
		// status, two children and the household-book photos.
		assertEquals("是|已婚|2个|已完成", texts(again, "oldTV", "matrimonyStatusTV", "childNumTV", "showBookStatusTV"));
		click(again, "matrimonyInfoLL");
		Activity m2 = go(again);
		waitUntil(() -> text(m2, "nameET").equals("王芳"));
		assertEquals("是|13700000003", texts(m2, "workTV", "contactET"));
	}

	@Test
	public void job() throws IOException {
		Activity hub = hub();
		Activity f = form(hub, "jobInfoLL");
		// The job status starts at 否 and reads 是 once a company has been saved.
		assertEquals("否", text(f, "jobStatusTV"));
		type(f, "companyNameET", "惠农合作社");
		type(f, "positionET", "会计");
		type(f, "paymentDateET", "15");
		date(f, "entryET", 2015, 2, 5);
		click(f, "photoLL");
		upload(go(f), 2);
		assertEquals("已完成", text(f, "photoTV"));
		save(f);
		Activity again = form(hub, "jobInfoLL");
		// The entry date was picked with month index 2 and is shown as month 3, without zero
		// padding.
		assertEquals("是|惠农合作社|会计|15|2015-3-5|已完成",
				texts(again, "jobStatusTV", "companyNameET", "positionET", "paymentDateET", "entryET", "photoTV"));
	}

	@Test
	public void creditDocuments() throws IOException {
		Activity f = form(hub(), "creditLL");
		click(f, "TV3");
		Activity up = go(f);
		click(up, "submitBT");
		assertEquals("请选择图片", toast());
		upload(up, 2);
		// The status updates once the upload screen's result is back, so it is waited for.
		waitUntil(() -> text(f, "TV3").equals("已完成"));
		click(f, "TV3");
		assertEquals(2, ((AbsListView) view(go(f), "gridview2")).getAdapter().getCount());
	}

	@Test
	public void emergencyContacts() {
		Activity hub = hub();
		Activity f = form(hub, "emergencyLL");
		// Saving an empty contact list is refused with a toast.
		click(f, "submitBT");
		assertEquals("您还没有添加紧急联系人", toast());
		click(f, "addTV");
		Activity e = go(f);
		type(e, "phoneOneET", "13700000001");
		click(e, "submitBT");
		assertEquals("请填写联系人姓名", toast());
		// The refused editor e is left open; a fresh editor opened from the list adds the real
		// contact.
		contact(f, "李四", "13700000001");
		ListView lv = (ListView) view(f, "listView");
		// The row view is built from the adapter and its edit link clicked directly.
		lv.getAdapter().getView(0, null, lv).findViewById(id("editTV")).performClick();
		Activity edit = go(f);
		assertEquals("李四|朋友|是", texts(edit, "containOneET", "relationOneTV", "workOneTV"));
		type(edit, "phoneOneET", "13700000002");
		click(edit, "nowAddressOneLL"); // the address picker answers with the address chosen
		// The address screen is not run; the answer it would give, a city extra with the full
		// address, is delivered to the editor with result code 8.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 8, new Intent().putExtra("city", "浙江省杭州市西湖区北山街道"));
		click(edit, "submitBT");
		done(edit);
		save(f);
		Activity list = form(hub, "emergencyLL");
		ListView again = (ListView) view(list, "listView");
		assertEquals(1, again.getAdapter().getCount());
		View row = again.getAdapter().getView(0, null, again);
		// After reopening, the one contact shows the edited phone, and its edit screen shows the
		// address that was delivered.
		assertEquals("李四 13700000002",
				((TextView) row.findViewById(id("nameTV"))).getText() + " " + ((TextView) row.findViewById(id("phoneTV"))).getText());
		row.findViewById(id("editTV")).performClick();
		assertEquals("浙江省杭州市西湖区北山街道", text(go(list), "nowAddressOneTV"));
	}

	@Test
	public void assets() throws IOException {
		Activity hub = hub();
		Activity f = form(hub, "assetsInfoLL");
		choose(f, "havaHouseLL", "是");
		choose(f, "houseTypeLL", "商品房");
		// Answering 是 for the house reveals its type, value and photo rows.
		type(f, "houseValueET", "80");
		click(f, "housePhotoStatusLL");
		upload(go(f), 1);
		waitUntil(() -> text(f, "housePhotoStatusTV").equals("已完成"));
		for (String yn : new String[] { "havaCarLL", "nationalDebtLL", "withdrawCashLL", "insuranceLL" })
			choose(f, yn, "否");
		choose(f, "stockFundLL", "是");
		type(f, "stockFundValueET", "5");
		save(f);
		Activity a = form(hub, "assetsInfoLL");
		assertEquals("是|商品房|80|已完成|否|是|5",
				texts(a, "havaHouseTV", "housTypeTV", "houseValueET", "housePhotoStatusTV", "havaCarTV", "stockFundTV", "stockFundValueET"));
		// Answering 否 for the car keeps its details hidden after reopening.
		assertEquals(View.GONE, view(a, "showCarInfoLL").getVisibility());
	}

	@Test
	public void incomeAndExpenses() throws IOException {
		Activity hub = hub();
		Activity f = form(hub, "incomeExpendLL");
		// Row one is filled without a source, so the submit below is refused until one is chosen.
		incomeRowOne(f, null);
		click(f, "submitBT");
		waitToast("收入来源不能为空");
		choose(f, "sourceOfIncomeOneLL", "工资所得");
		click(f, "addTV");
		waitUntil(() -> view(f, "showIncomeTwoLL").getVisibility() == View.VISIBLE);
		choose(f, "sourceOfIncomeTwoLL", "投资所得");
		type(f, "annulIncomeTwoET", "2");
		click(f, "photoStatusTwoLL");
		upload(go(f), 1);
		save(f);
		Activity a = form(hub, "incomeExpendLL");
		assertEquals("工资所得|投资所得|2|已完成",
				texts(a, "sourceOfIncomeOneTV", "sourceOfIncomeTwoTV", "annulIncomeTwoET", "photoStatusTwoTV"));
		// deleteTV removes the second income row and is confirmed by a toast; after saving, the
		// reopened form shows that row hidden.
		click(a, "deleteTV");
		waitToast("删除成功");
		save(a);
		assertEquals(View.GONE, view(form(hub, "incomeExpendLL"), "showIncomeTwoLL").getVisibility());
	}

	@Test
	public void guideBooks() {
		Activity hub = hub();
		click(hub, "settingInstructorLL");
		Activity book = go(hub);
		// bankWayTV opens the bank-statement guide; the hub's own bigShopkeperLL opens the 大掌柜
		// guide.
		click(book, "bankWayTV");
		assertEquals("银行流水获取方法", text(go(book), "titleTV"));
		click(hub, "bigShopkeperLL");
		assertEquals("大掌柜申请指导书", text(go(hub), "titleTV"));
	}

	// ------------------------------------------------------------------ moves of the user

	/** Logs in and opens 身份和资料 from the Mine tab. */
	private Activity hub() {
		Activity main = loggedIn("13900000012", "abc12345");
		tab(main, MainTab.MINE);
		// The Mine tab's row with this id opens the hub; the hub has a row with the same id that
		// opens the personal form.
		return hub(main, "settingPersonInfoLL");
	}

	/** Taps the row that opens 身份和资料; returns that screen once its status is there. */
	private Activity hub(Activity from, String row) {
		click(from, row);
		Activity hub = go(from);
		// levelInfoTV stays empty until the hub's status has loaded.
		waitUntil(() -> text(hub, "levelInfoTV").length() > 0);
		return hub;
	}

	/** Opens a form from a row and waits until it has loaded. */
	private Activity form(Activity from, String row) {
		click(from, row);
		Activity f = go(from);
		// loadingLL stays visible while the form fetches its saved data; reading fields before it
		// hides would see blanks.
		waitUntil(() -> f.findViewById(id("loadingLL")).getVisibility() != View.VISIBLE);
		return f;
	}

	/** Opens the screen started last (from parent, for a result or not). */
	private Activity go(Activity parent) {
		settle(300);
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult(); // the newest
		// Empties the rest of the queue, so a later go sees only intents fired after this call.
		while (shadowOf(parent).getNextStartedActivityForResult() != null)
			;
		started();
		assertTrue("nothing started", r != null);
		try {
			// The class comes from the intent's component, so the screen opens with the exact
			// intent the app built, extras included.
			Activity a = open(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
			callers.put(a, parent);
			return a;
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test as an assertion rather than an unchecked error.
			throw new AssertionError(e);
		}
	}

	/** The screen has finished: its result goes to the screen that started it. */
	private void done(Activity a) {
		settle(100);
		// The screen must already have called finish; its result code and data then reach the
		// parent recorded by go, as they would on return.
		assertTrue(a.getClass().getSimpleName() + " is still open", a.isFinishing());
		shadowOf(callers.get(a)).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		settle(300);
	}

	/** Taps the form's save button; the form says so and closes. */
	private void save(Activity f) {
		save(f, "提交成功");
	}

	private void save(Activity f, String said) {
		ShadowToast.reset();
		click(f, "submitBT");
		// Waits for either the finish or a toast, then requires both, so a refused save, which
		// leaves the form open with a different toast, fails here.
		waitUntil(() -> f.isFinishing() || toast() != null);
		assertEquals(said, toast());
		assertTrue(f.isFinishing());
	}

	private void confirm() {
		// button1 is the dialog's positive button.
		dialog().findViewById(android.R.id.button1).performClick();
	}

	private void contact(Activity list, String name, String phone) {
		click(list, "addTV");
		Activity e = go(list);
		type(e, "containOneET", name);
		type(e, "phoneOneET", phone);
		// The relation and job rows are set to 朋友 and 是, which emergencyContacts later reads back
		// in the edit screen.
		choose(e, "containRelationOneLL", "朋友");
		choose(e, "workOneLL", "是");
		click(e, "submitBT");
		done(e);
	}

	private void incomeRowOne(Activity f, String source) {
		// A null source leaves row one's source empty, which incomeAndExpenses relies on to get
		// the refusal.
		if (source != null)
			choose(f, "sourceOfIncomeOneLL", source);
		type(f, "annulIncomeOneET", "6");
		choose(f, "expendUseOneLL", "生活支出");
		type(f, "mouthExpendOneET", "2000");
	}

	/** Taps a date field and sets the date in its picker (month from 0). */
	private void date(Activity a, String field, int y, int m, int d) {
		click(a, field);
		DatePickerDialog p = (DatePickerDialog) dialog();
		// updateDate followed by the positive button reaches the form's date listener as a real
		// pick would.
		p.updateDate(y, m, d);
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
	}

	/** On an upload screen: the add cell, n pictures from the album, 提交 and its confirm; back to the form. */
	private void upload(Activity up, int n) {
		((AbsListView) view(up, "gridview")).performItemClick(null, 0, 0);
		pickAlbum(up, n);
		click(up, "submitBT");
		confirm();
		waitUntil(up::isFinishing);
		done(up);
	}

	/** In the open photo sheet: 拍照; the camera writes its picture to the file the screen asked for. */
	private void camera(Activity a) throws IOException {
		dialog().findViewById(id("openCameraBT")).performClick();
		// The capture intent is read back to find the file the screen asked the camera to write.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		// A green JPEG is written to the EXTRA_OUTPUT file, then RESULT_OK comes back with no
		// data, since a capture with EXTRA_OUTPUT answers through the file.
		jpeg(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		waitQuiet();
	}

	/** Taps a picker row and chooses the item with this label. */
	private void choose(Activity a, String row, String label) {
		click(a, row);
		// Items are matched by text, so a label must equal String.valueOf of its adapter item or
		// the test fails with no item.
		AbsListView list = ((android.support.v7.app.AlertDialog) dialog()).getListView();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (label.equals(String.valueOf(ad.getItem(i)))) {
				list.performItemClick(null, i, i);
				settle(100);
				return;
			}
		throw new AssertionError("no item " + label);
	}

	/** In the open photo sheet: 相册, the folder, the first n pictures, 完成. */
	private void pickAlbum(Activity a, int n) {
		waitUntil(() -> { // the screen reads the album's folders on a worker thread when it shows
			List<ImageBucket> l = ImageFetcher.getInstance(app).getImagesBucketList(false);
			// Exactly one bucket whose first file is on disk means the album scan has picked up
			// the Camera folder setUp made.
			return l.size() == 1 && new File(l.get(0).imageList.get(0).sourcePath).exists();
		});
		dialog().findViewById(id("openAlbumBT")).performClick();
		// Two screens deep, the bucket list and then the first bucket's pictures; they are
		// finished innermost first so each result reaches its own parent.
		Activity buckets = go(a);
		((AbsListView) view(buckets, "listview")).performItemClick(null, 0, 0);
		Activity pics = go(buckets);
		for (int i = 0; i < n; i++)
			((AbsListView) view(pics, "gridview")).performItemClick(null, i, i);
		click(pics, "comfirmTV");
		done(pics);
		done(buckets);
	}

	/** The texts of these views, joined with "|". */
	private String texts(Activity a, String... ids) {
		StringBuilder sb = new StringBuilder();
		for (String v : ids)
			sb.append(sb.length() > 0 ? "|" : "").append(text(a, v));
		return sb.toString();
	}

	/** The colour in the middle of a picture the stand-in serves. */
	private int served(Object path) throws IOException {
		// The item is appended to the image URL, so it must begin with a slash, as the served
		// paths do.
		try (InputStream in = new URL(backend.url() + "/cguarantee/oAuth/image" + path).openStream()) {
			byte[] b = in.readAllBytes();
			Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
			// The centre pixel of a solid-colour picture stays close to its colour after JPEG,
			// which is why callers compare against thresholds and not exact values.
			return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
		}
	}

	private static File jpeg(File f, int color) throws IOException {
		// Parent folders are created first, for both the DCIM/Camera photos and the camera's
		// output file.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Quality 90 keeps the solid colour near its value, which idCardPhotos' thresholds
			// allow for.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}
}
