package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.view.flow.ViewFlow;
import com.quavito.shopkeeper.activity.H5ViewActivity;
import com.quavito.shopkeeper.activity.news.NewsParticularsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the web page's JavaScript bridge, and the messages. */
public class Job13PageNewsTest extends JobSupport {

	/** What the page calls: the object the page's script sees as "android". */
	H5ViewActivity.JsBindings bridge(Activity page) {
		WebView web = (WebView) ((FrameLayout) view(page, "webViewFL")).getChildAt(0);
		return (H5ViewActivity.JsBindings) shadowOf(web).getJavascriptInterface("android");
	}

	String dialogText() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void pageCallsTheBridge() {
		Activity main = loggedIn("13800000001", "abc123");
		ViewFlow banners = (ViewFlow) view(main, "bannerViewFlow");
		waitUntil(() -> banners.getSelectedView() != null);
		banners.getSelectedView().findViewById(id("bannerIV")).performClick();
		Activity page = next();
		H5ViewActivity.JsBindings js = bridge(page);

		js.setTitle("担保须知");
		settle(10);
		assertEquals("担保须知", text(page, "titleTV"));
		js.setShowLoadProgress();
		settle(10);
		assertTrue(dialog().isShowing());
		assertEquals("提交中...", dialogText());
		js.setShowLoadMsg("正在保存");
		settle(10);
		assertEquals("正在保存", dialogText());
		js.setDismissLoadProgress();
		settle(10);
		assertFalse(dialog().isShowing());
		js.setError("保存失败");
		settle(10);
		assertEquals("保存失败", toast());

		js.setShare("{\"url\":\"http://example.com/s\",\"title\":\"邀请好友\",\"desc\":\"一起做掌柜\",\"thumb\":\"http://example.com/t.png\"}");
		settle(10);
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("一起做掌柜\nhttp://example.com/s", send.getStringExtra(Intent.EXTRA_TEXT));

		// toActivity with no address (the page passes undefined) stays here
		js.toActivity("undefined");
		settle(10);
		assertEquals("页面跳转失败：未获取到下个页面地址", toast());
		js.toActivity("y_family_info.html");
		Activity next = next();
		assertEquals(backend.url() + "/cguarantee/html/y_family_info.html", next.getIntent().getStringExtra("url"));
		bridge(next).goBack();
		settle(10);
		assertTrue(next.isFinishing());

		js.setSuccess("保存成功");
		settle(10);
		assertEquals("保存成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void readingAMessageClearsItsDot() {
		Activity main = loggedIn("13800000001", "abc123");
		click(main, "myMsgLL");
		Activity news = next();
		ListView lv = (ListView) view(news, "listView");
		waitUntil(() -> lv.getChildCount() > 0);
		assertEquals("担保业务规则调整通知", ((TextView) lv.getChildAt(1).findViewById(id("messageTitleTV"))).getText().toString());
		for (int i = 0; i < 3; i++)
			assertEquals(View.VISIBLE, lv.getChildAt(i).findViewById(id("statusIV")).getVisibility());

		lv.getChildAt(1).findViewById(id("messageParticularsRL")).performClick();
		Activity message = next();
		assertTrue(message instanceof NewsParticularsActivity);
		waitUntil(() -> text(message, "messageTitleTV").equals("担保业务规则调整通知"));
		assertTrue(text(message, "messageContentTV").startsWith("自2024年1月1日起"));
		assertTrue(text(message, "messageDateTV").startsWith("2023-12-20 10:30:00"));
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(id("statusIV")).getVisibility());
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(id("statusIV")).getVisibility());
		assertTrue(backend.userByMobile("13800000001").readMsgs.contains("2"));
	}
}
