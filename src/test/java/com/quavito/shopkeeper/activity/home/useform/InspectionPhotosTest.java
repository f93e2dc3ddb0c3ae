/*
 * Checks the inspection photo screens reached from a grabbed survey's report: picking photos from
 * the album or camera, uploading them, showing uploaded ones again and deleting them. Media stands
 * in for the phone's media store under the media authority, and photos() writes real JPEG files
 * and lists them there as album folders. menu() walks from login through grabbing a task to the
 * report's photo category menu on Wi-Fi. follow() opens each screen the app starts with its extras
 * sent through a Parcel, and back() returns a finished screen's result to its parent the same way;
 * req holds the intent follow() opened last.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.model.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inspection's photo screens (重要图片资料上传) and the album, reached from a grabbed survey's report. */
public class InspectionPhotosTest extends JobSupport {

	/** The phone's media store: rows the test inserts, as the media scanner would. */
	public static class Media extends ContentProvider {
		/**
		 * One entry per inserted image, in insert order; the order the app asks for is ignored.
		 */
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// The cursor has just the columns asked for, read from each row; a column a row lacks
			// comes back null.
			MatrixCursor c = new MatrixCursor(cols);
			for (ContentValues r : rows) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++)
					row[i] = r.get(cols[i]);
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// Ids count up from 1 in insert order.
			v.put(MediaStore.Images.Media._ID, rows.size() + 1);
			rows.add(v);
			return null;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	Intent req;
	Media media;

	/** A real JPEG in the app's external files dir, listed in the media store under folder. */
	void photos(String folder, int n) throws Exception {
		if (media == null)
			media = Robolectric.setupContentProvider(Media.class, "media");
		for (int i = 0; i < n; i++) {
			// Files are named 0.jpg, 1.jpg and so on in a directory named after the folder.
			File f = new File(app.getExternalFilesDir(folder), i + ".jpg");
			jpeg(f);
			ContentValues v = new ContentValues();
			// The folder name is used as bucket id as well, so each name makes one album folder.
			v.put(MediaStore.Images.Media.BUCKET_ID, folder);
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	static void jpeg(File f) throws Exception {
		try (FileOutputStream o = new FileOutputStream(f)) {
			// A real 40 × 30 JPEG, so that code which decodes or uploads the file gets a valid
			// image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	/** A 大掌柜 grabs a task, opens it from 我的调查, and taps the report's image row: the category menu (on Wi-Fi). */
	Activity menu() {
		// Set before login so the logged-in user is of this type.
		backend.data.getAsJsonObject("newUser").addProperty("guaType", "大掌柜");
		Activity main = loggedIn("13800000001", "abc123");
		click(main, "moreTastTV");
		ListView tasks = (ListView) view(next(), "listView");
		waitUntil(() -> tasks.getAdapter().getCount() > 1);
		// First task in the list; after grabbing it, it shows up under the user's surveys.
		tasks.performItemClick(tasks.getChildAt(0), 0, 0);
		Activity task = next();
		waitQuiet();
		click(task, "grabTaskTV");
		waitUntil(() -> "你已抢到任务".equals(text(task, "grabTaskTV")));
		click(main, "mySurveyLL");
		ListView surveys = (ListView) view(next(), "listView");
		waitUntil(() -> surveys.getAdapter().getCount() > 1);
		surveys.performItemClick(surveys.getChildAt(0), 0, 0);
		Activity survey = next();
		waitQuiet();
		click(survey, "statusBT");
		Activity report = next();
		// Two steps into the report reach the section with the image row.
		click(report, "nextBT");
		click(report, "nextBT");
		waitUntil(() -> report.findViewById(id("imageLL")) != null);
		report.findViewById(id("imageLL")).performClick();
		// Set before the menu opens, so the upload checks that follow see Wi-Fi.
		network(ConnectivityManager.TYPE_WIFI, 0);
		return next();
	}

	void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected network of the given type and subtype becomes the active one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
				NetworkInfo.State.CONNECTED));
	}

	Activity screen(Activity menu, String row) {
		click(menu, row);
		Activity a = next();
		waitQuiet();
		// Each category screen has the menu row's label as its title.
		assertEquals(text(menu, row), text(a, "titleTV"));
		return a;
	}

	/** Opens the screen started last, its extras passed through a Parcel as the system does. */
	Activity follow() {
		// Lets the app finish starting the screen first.
		settle(300);
		req = started();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(req.getComponent().getClassName());
			// Passing the intent through a Parcel means extras that would not survive the trip
			// across processes fail here as on a device.
			return open(cls, parceled(req));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands child's result (if it set one) back to parent for request r. */
	void back(Activity parent, Intent r, Activity child) {
		ShadowActivity s = shadowOf(child);
		// A screen that set no result intent passes null on; otherwise the intent is parceled too.
		shadowOf(parent).receiveResult(r, s.getResultCode(), s.getResultIntent() == null ? null : parceled(s.getResultIntent()));
		settle(300);
	}

	static Intent parceled(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// Rewinds the Parcel so reading starts where writing began.
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return c;
	}

	/** Taps the grid's add cell and 相册: the album's folders. */
	Activity album(Activity form, GridView grid) {
		// The add cell is the grid's last one.
		int add = grid.getCount() - 1;
		grid.performItemClick(null, add, add);
		dialog().findViewById(id("openAlbumBT")).performClick();
		return follow();
	}

	/** Opens the album's first folder, taps cells there, confirms, and returns the choice to form. */
	Activity choose(Activity form, Activity album, int... cells) {
		// Kept because follow() below overwrites req with the folder screen's intent.
		Intent albumReq = req;
		ListView folders = (ListView) view(album, "listview");
		folders.performItemClick(null, 0, 0);
		Activity choose = follow();
		GridView g = (GridView) view(choose, "gridview");
		for (int c : cells)
			g.performItemClick(g.getChildAt(c), c, c);
		click(choose, "comfirmTV");
		// The picked photos go to the album, which closes itself and hands them on to the form.
		back(album, req, choose);
		assertTrue(album.isFinishing());
		back(form, albumReq, album);
		return choose;
	}

	static String status(GridView g, int i) {
		return ((TextView) g.getChildAt(i).findViewById(com.quavito.shopkeeper.R.id.ivStatusTV)).getText().toString();
	}

	@Test
	public void categoryScreenLoadsAddsUploadsShowsBackAndDeletes() throws Exception {
		photos("Camera", 2);
		Activity menu = menu();
		Activity form = screen(menu, "imageTV8");
		GridView grid = (GridView) view(form, "gridview1");
		// Only the add cell at first.
		assertEquals(1, grid.getCount());
		choose(form, album(form, grid), 0, 1);
		// Two photos plus the add cell.
		assertEquals(3, grid.getCount());
		assertEquals("未上传", status(grid, 0));
		click(form, "submitBT");
		waitUntil(() -> "已上传".equals(status(grid, 0)) && "已上传".equals(status(grid, 1)));

		form.onBackPressed();
		form = screen(menu, "imageTV8");
		GridView shown = (GridView) view(form, "gridview1");
		// The reopened screen loads the two uploaded photos from the server, again with the add
		// cell.
		assertEquals(3, shown.getCount());
		ImageItem item = (ImageItem) shown.getAdapter().getItem(0);
		String url = backend.url() + "/cguarantee/oAuth/image" + item.url;
		SimpleDraweeView cell = (SimpleDraweeView) shown.getChildAt(0).findViewById(id("item_grid_image"));
		SimpleDraweeView probe = new SimpleDraweeView(form);
		PhotoUtils.showThumbnail(form, probe, Uri.parse(url));
		// The cell asks for the same image as a thumbnail loaded from the server's URL of that
		// photo.
		assertTrue(((AbstractDraweeController) cell.getController()).isSameImageRequest(probe.getController()));
		try (InputStream in = new URL(url).openStream()) {
			// The server serves the file itself: a JPEG starts with the bytes FF D8.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}

		shown.performItemClick(null, 0, 0);
		Activity viewer = follow();
		Intent viewerReq = req;
		assertEquals("1/2", text(viewer, "numTV"));
		click(viewer, "photo_bt_del");
		// An uploaded photo asks for confirmation before it is deleted.
		assertEquals("该图片已上传到服务器，您确认要删除吗？", message());
		dialog().findViewById(android.R.id.button1).performClick();
		waitUntil(() -> "1/1".equals(text(viewer, "numTV")));
		click(viewer, "photo_bt_exit");
		back(form, viewerReq, viewer);
		// One photo is left, plus the add cell; it stays so after reopening the screen.
		assertEquals(2, shown.getCount());
		form.onBackPressed();
		assertEquals(2, ((GridView) view(screen(menu, "imageTV8"), "gridview1")).getCount());
	}

	@Test
	public void cameraPhotoIsKeptAsDraftUntilUploaded() throws Exception {
		Activity menu = menu();
		Activity form = screen(menu, "imageTV9");
		click(form, "iv1");
		dialog().findViewById(id("openCameraBT")).performClick();
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is told where to write; the test writes the shot there as the camera would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		jpeg(shot);
		// The camera answers OK with no data, so the app reads the file it named.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		waitQuiet();
		assertEquals("未上传", text(form, "statusTV1"));

		form.onBackPressed();
		form = screen(menu, "imageTV9");
		// The slot's tag holds its photo list, which still points at the shot after reopening.
		List<?> draft = (List<?>) view(form, "iv1").getTag();
		assertEquals(shot.getPath(), ((ImageItem) draft.get(0)).sourcePath);
		assertEquals("未上传", text(form, "statusTV1"));
		click(form, "submitBT");
		Activity f = form;
		waitUntil(() -> "已上传".equals(text(f, "statusTV1")));

		form.onBackPressed();
		form = screen(menu, "imageTV9");
		assertEquals("已上传", text(form, "statusTV1"));
		// After the upload the reopened slot holds a server photo; the second slot was never used.
		assertEquals(1, ((ImageItem) ((List<?>) view(form, "iv1").getTag()).get(0)).type);
		assertNull(view(form, "iv2").getTag());
	}

	@Test
	public void albumListsFoldersAndPicksUpToTheLimit() throws Exception {
		photos("Camera", 9);
		photos("Screenshots", 1);
		Activity form = screen(menu(), "imageTV8");
		GridView grid = (GridView) view(form, "gridview1");
		Activity album = album(form, grid);
		ListView folders = (ListView) view(album, "listview");
		// One entry per folder, with its photo count.
		assertEquals(2, folders.getCount());
		View first = folders.getChildAt(0);
		assertEquals("Camera", ((TextView) first.findViewById(id("title"))).getText());
		assertEquals("9张", ((TextView) first.findViewById(id("count"))).getText());
		Activity chosen = choose(form, album, 0, 1, 2, 3, 4, 5, 6);
		assertEquals("Camera", text(chosen, "titleTV"));
		// At most nine photos per screen: seven picked so far.
		assertEquals("完成(7/9)", text(chosen, "comfirmTV"));
		// Seven photos plus the add cell.
		assertEquals(8, grid.getCount());

		chosen = choose(form, album(form, grid), 0, 1, 2);
		// Only two more fit, so of three taps just two are taken.
		assertEquals("完成(2/2)", text(chosen, "comfirmTV"));
		assertEquals(9, grid.getCount());
		// Nine photos fill the grid, so its last cell holds a photo as well.
		assertTrue(grid.getAdapter().getItem(8) != null);
	}

	@Test
	public void uploadChecksNewPhotosAndSlowNetwork() throws Exception {
		photos("Camera", 1);
		Activity form = screen(menu(), "imageTV8");
		click(form, "submitBT");
		// With nothing new on the screen the upload is refused with a message.
		assertEquals("本页面的图片均已上传，没有需要上传的新图片！", message());

		GridView grid = (GridView) view(form, "gridview1");
		Activity chosen = choose(form, album(form, grid));
		// Confirming with nothing picked adds nothing.
		assertEquals("完成(0/9)", text(chosen, "comfirmTV"));
		assertEquals(1, grid.getCount());

		choose(form, album(form, grid), 0);
		// A slow mobile network makes the upload warn first.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		click(form, "submitBT");
		assertEquals("您当前网络较慢哦，图片将自动保存到手机中，您可以在Wifi或4G网络下再进行上传。", message());
		// The negative button still lets the upload go ahead.
		dialog().findViewById(android.R.id.button2).performClick();
		waitUntil(() -> "已上传".equals(status(grid, 0)));
	}

	String message() {
		// Text of the dialog shown last.
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}
}
