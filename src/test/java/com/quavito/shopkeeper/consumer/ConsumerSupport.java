package com.quavito.shopkeeper.consumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.quavito.shopkeeper.JobSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.srain.cube.views.ptr.PtrFrameLayout;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moves of the customers tab's tests: the tab of a logged-in 大掌柜, adding a customer, a photo, a web page. */
abstract class ConsumerSupport extends JobSupport {
	static final String MOBILE = "13800138015", PASSWORD = "a123456";
	Activity main;

	/** Logs in, becomes a 大掌柜 (the Mine tab reloads the type) and shows the customers tab. */
	Activity customersTab() {
		main = loggedIn(MOBILE, PASSWORD);
		backend.userByMobile(MOBILE).guaType = "大掌柜";
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// (a tap on a tab selects it; Robolectric keeps no indicator views to tap)
		tabs.setCurrentTab(2);
		waitQuiet();
		tabs.setCurrentTab(1);
		waitQuiet();
		return main;
	}

	/** Fills the add-customer form (job: the item of R.array.jobType at index job, -1 for none). */
	void fill(Activity form, String name, String idCode, String phone, int job) {
		type(form, "nameET", name);
		type(form, "identifyET", idCode);
		type(form, "phoneNoET", phone);
		if (job >= 0) {
			click(form, "jobLL");
			((AlertDialog) dialog()).getListView().performItemClick(null, job, job);
		}
	}

	/** From the tab: 添加授信客户, 添加, the form filled, 添加; returns the credit table it opens. */
	ActivityController<Activity> addCustomer(String name, String idCode, String phone) {
		click(main, "addCustomerLL");
		Activity list = next();
		click(list, "addCustomerLL");
		Activity form = next();
		fill(form, name, idCode, phone, 0);
		click(form, "addBT");
		waitUntil(form::isFinishing);
		return controller();
	}

	/** Opens the activity started last and keeps its controller (to pause and resume it). */
	@SuppressWarnings("unchecked")
	ActivityController<Activity> controller() {
		Intent i = started();
		try {
			ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
			waitQuiet();
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a button of the photo sheet the screen shows, takes a photo with the camera and returns it to the screen. */
	void takePhoto(Activity a) throws IOException {
		dialog().findViewById(id("openCameraBT")).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
		waitQuiet();
	}

	/** Uploads the screen's new photos (on this slow test network the app asks first: 继续上传). */
	void upload(Activity a) {
		click(a, "submitBT");
		dialog().findViewById(android.R.id.button2).performClick();
		waitQuiet();
	}

	/** Pulls the screen down to refresh it (the header moves at once: Robolectric's clock stands still while the looper runs). */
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

	/** Sends a web page request (post: the form fields, or null for GET); returns the page text. */
	static String web(String url, String post) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (post != null) {
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(post.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertTrue(url + " answers " + c.getResponseCode(), c.getResponseCode() == 200);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
