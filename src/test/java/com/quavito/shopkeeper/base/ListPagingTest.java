/*
 * Checks the message list's paging and footer states against fixtures written into the backend's
 * data before the screen opens. A list of 13 messages shows a first page of 10 with a load-more
 * footer, then a short second page of 3 that ends paging. An empty list ends in the no-data state
 * with its hint text. The test waits on the adapter's size and state because the pages arrive
 * asynchronously.
 */
package com.quavito.shopkeeper.base;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.activity.news.NewsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** BaseListFragment's paging and footer, through the message list (NewsFragment). */
public class ListPagingTest extends JobSupport {

	/**
	 * Builds count messages with ids 1..count, so the test can predict exactly how many rows each
	 * page holds.
	 */
	private void messages(int count) {
		JsonArray all = new JsonArray();
		for (int i = 1; i <= count; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("messageId", i);
			m.addProperty("messageTitle", "消息" + i);
			m.addProperty("messageContent", "内容" + i);
			m.addProperty("createdTime", "2024-01-" + (10 + i) + " 09:00:00");
			all.add(m);
		}
		// Gson's JsonObject.add replaces any earlier "messages" array, so each test sees only its
		// own fixture.
		backend.data.add("messages", all);
	}

	@Test
	public void fullPageOffersMoreAndTheFooterLoadsTheNextPage() {
		messages(13);
		loggedIn("13800000001", "abc123");
		NewsActivity news = open(NewsActivity.class);
		ListView list = (ListView) view(news, "listView");
		BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
		// Waiting on the size, not the state, makes sure the first page has really arrived before
		// its footer state is read.
		waitUntil(() -> adapter.getDataSize() == 10);
		assertEquals(BaseListAdapter.STATE_LOAD_MORE, adapter.getState());

		// Scrolls by a screen at a time until the footer's load fires, stopping early once the
		// size leaves 10 and giving up after 5 tries.
		for (int i = 0; i < 5 && adapter.getDataSize() == 10; i++) {
			list.scrollListBy(list.getHeight());
			settle(100);
		}
		// 13 messages at 10 a page: the second page brings 3 rows, fewer than a full page, which
		// is what switches the footer to STATE_NO_MORE.
		waitUntil(() -> adapter.getDataSize() == 13);
		assertEquals(BaseListAdapter.STATE_NO_MORE, adapter.getState());
	}

	@Test
	public void emptyFirstPageShowsTheEmptyMessage() {
		messages(0);
		loggedIn("13800000002", "abc123");
		NewsActivity news = open(NewsActivity.class);
		ListView list = (ListView) view(news, "listView");
		BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
		waitUntil(() -> adapter.getState() == BaseListAdapter.STATE_NO_DATA);
		assertEquals("暂无数据", text(news, "loadingHintTV"));
	}
}
