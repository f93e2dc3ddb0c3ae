/*
 * List with section headers: a ListView fills this frame, and a container stacked above it shows
 * the header of the section at the top of the list. WrapperAdapter puts each row under its own
 * header view, made visible only on the first row of a section. The list's scroll listener
 * refreshes that pinned header and, while the last item is visible, calls the load-more listener.
 */
package com.quavito.library.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组头吸顶的列表：每组第一条上方显示组头，列表顶部固定显示当前组的组头；滑到最后一条时回调加载更多
 */
public class StickyListHeadersListView extends FrameLayout {

	/**
	 * 滑到底部时的回调
	 */
	public interface OnLoadingMoreLinstener {
		void OnLoadingMore();
	}

	private final ListView mList;
	private final FrameLayout mStickyContainer;
	private StickyListHeadersAdapter mAdapter;
	private OnLoadingMoreLinstener mLoadingMoreListener;
	private View mStickyHeader;
	/**
	 * Header id currently shown in the pinned container; Long.MIN_VALUE marks none.
	 */
	private long mStickyHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new ListView(context);
		mList.setDivider(null);
		mList.setDividerHeight(0);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mStickyContainer = new FrameLayout(context);
		// Added after the list so it is drawn over the list's top edge.
		addView(mStickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
				// This fires on every scroll callback while the last row is in view, so the
				// listener can be called several times at one end of the list.
				if (mLoadingMoreListener != null && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mLoadingMoreListener.OnLoadingMore();
				}
			}
		});
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		// Resetting the pinned header forces the next scroll to build one from the new adapter.
		mStickyHeaderId = Long.MIN_VALUE;
		mStickyContainer.removeAllViews();
		mStickyHeader = null;
		mList.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
	}

	public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
		mLoadingMoreListener = listener;
	}

	public void addFooterView(View view) {
		mList.addFooterView(view);
	}

	private boolean isSectionStart(int position) {
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	/**
	 * 顶部固定组头显示第一可见条目所在组，下一组的组头顶上来时把它推上去
	 */
	private void updateStickyHeader(int firstVisibleItem) {
		// firstVisibleItem counts the list's header views, which have no adapter position; over
		// them, or without data, nothing is pinned.
		int position = firstVisibleItem - mList.getHeaderViewsCount();
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			mStickyContainer.setVisibility(View.GONE);
			return;
		}
		long headerId = mAdapter.getHeaderId(position);
		// The pinned header is rebound only when the section changes, reusing the current view as
		// convertView; it is swapped in the container only when the adapter returns a different
		// view.
		if (mStickyHeader == null || headerId != mStickyHeaderId) {
			View header = mAdapter.getHeaderView(position, mStickyHeader, mStickyContainer);
			if (header != mStickyHeader) {
				mStickyContainer.removeAllViews();
				mStickyContainer.addView(header);
				mStickyHeader = header;
			}
			mStickyHeaderId = headerId;
		}
		mStickyContainer.setVisibility(View.VISIBLE);
		int offset = 0;
		int next = position + 1;
		// Child 1 is the row just below the top one; if it starts the next section and its top
		// rises into the pinned header, the header is pushed up by the overlap, e.g. height 60 and
		// top 40 give −20.
		View nextChild = mList.getChildAt(1);
		if (nextChild != null && next < mAdapter.getCount() && isSectionStart(next)) {
			int headerHeight = mStickyContainer.getHeight();
			if (nextChild.getTop() < headerHeight) {
				offset = nextChild.getTop() - headerHeight;
			}
		}
		mStickyContainer.setTranslationY(offset);
	}

	/**
	 * 把组头和条目放在同一个竖直容器里，组的第一条显示组头
	 */
	private class WrapperAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the delegate, so its change notifications reach the
			// ListView.
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout wrapper;
			View oldHeader = null;
			View oldItem = null;
			// Only wrappers tagged by this adapter instance are reused, so views built for another
			// adapter are not taken apart.
			if (convertView instanceof LinearLayout && convertView.getTag() == this) {
				wrapper = (LinearLayout) convertView;
				oldHeader = wrapper.getChildAt(0);
				oldItem = wrapper.getChildAt(1);
			} else {
				wrapper = new LinearLayout(parent.getContext());
				wrapper.setOrientation(LinearLayout.VERTICAL);
				wrapper.setTag(this);
			}
			View header = mDelegate.getHeaderView(position, oldHeader, wrapper);
			View item = mDelegate.getView(position, oldItem, wrapper);
			// Children are re-added only when the delegate returned new views; reused ones stay in
			// place.
			if (header != oldHeader || item != oldItem) {
				wrapper.removeAllViews();
				wrapper.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				wrapper.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Every row carries its header view, shown only on a section's first row and GONE
			// elsewhere.
			header.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
			return wrapper;
		}
	}
}
