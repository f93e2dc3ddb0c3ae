/*
 * Horizontal pager on AdapterView that keeps only a window of adapter views, up to mSideBuffer on
 * each side of the current one, laid side by side and scrolled so one fills the width.
 * setSelection rebuilds the window around a position; drags and the auto-flow timer animate the
 * scroll with a Scroller, and once it ends computeScroll posts postViewSwitched, which slides the
 * window by recycling views from the far end. mCurrentAdapterIndex is the adapter position and
 * mCurrentBufferIndex the same page's index in mLoadedViews, which matches child order. Window
 * changes are reported to an optional CircleFlowIndicator.
 */
package com.quavito.library.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横向滑动翻页的视图（广告轮播），只加载当前页左右各mSideBuffer页，可自动翻页
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second above which a release turns the page regardless of how far
	 * it was dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final long FLOW_INTERVAL = 3000;
	private static final int INVALID_SCREEN = -1;

	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Adapter mAdapter;
	private DataSetObserver mObserver;
	private CircleFlowIndicator mIndicator;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	private int mNextScreen = INVALID_SCREEN;
	private boolean mScrolling;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mAutoFlow;

	/**
	 * Auto-flow tick: unless a drag is in progress, it animates to the next loaded page, or jumps
	 * back to adapter position 0 when the current page is the last loaded one, then schedules
	 * itself again.
	 */
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mScrolling && mAdapter != null && mLoadedViews.size() > 0) {
				if (mCurrentBufferIndex + 1 < mLoadedViews.size()) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					setSelection(0);
				}
			}
			scheduleFlow();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		notifyIndicator();
	}

	/**
	 * 当前页两侧各保留的页数
	 */
	public void setmSideBuffer(int sideBuffer) {
		// Clamped to at least 1; the new size applies from the next setSelection or page switch.
		mSideBuffer = Math.max(1, sideBuffer);
	}

	/**
	 * 开始自动翻页
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		scheduleFlow();
	}

	private void scheduleFlow() {
		// Removing first keeps at most one pending tick, so repeated calls restart the 3-second
		// countdown instead of stacking.
		mHandler.removeCallbacks(mFlowRunnable);
		if (mAutoFlow) {
			mHandler.postDelayed(mFlowRunnable, FLOW_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mObserver != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Any data change rebuilds the whole window around the current position, which
					// setSelection clamps to the new count.
					setSelection(mCurrentAdapterIndex);
				}

				@Override
				public void onInvalidated() {
					setSelection(mCurrentAdapterIndex);
				}
			};
			mAdapter.registerDataSetObserver(mObserver);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		// Any pending snap is discarded, and the old views are kept only as convertView candidates
		// for the adapter before all children are removed.
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		ArrayList<View> recycled = new ArrayList<View>(mLoadedViews);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			mCurrentAdapterIndex = 0;
			mCurrentBufferIndex = 0;
			requestLayout();
			notifyIndicator();
			return;
		}
		// The window spans position ± mSideBuffer clipped to the data, e.g. count 5, buffer 2,
		// position 4 gives pages 2 to 4 with the current page at buffer index 2; end is computed
		// in long because count may be Integer.MAX_VALUE for an endless adapter.
		position = Math.max(0, Math.min(position, count - 1));
		int start = Math.max(0, position - mSideBuffer);
		int end = (int) Math.min((long) count - 1, (long) position + mSideBuffer);
		for (int i = start; i <= end; i++) {
			View convertView = recycled.isEmpty() ? null : recycled.remove(0);
			mLoadedViews.addLast(makeAndAddView(i, true, convertView));
		}
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - start;
		requestLayout();
		notifyIndicator();
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View child = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	private void notifyIndicator() {
		if (mIndicator == null || mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		int position = mCurrentAdapterIndex;
		// An endless ViewFlowAdapter reports Integer.MAX_VALUE items, so the indicator gets the
		// real data size and the position modulo it.
		if (mAdapter instanceof ViewFlowAdapter) {
			ViewFlowAdapter adapter = (ViewFlowAdapter) mAdapter;
			count = adapter.getRealCount();
			position = count > 0 ? adapter.getRelativePosition(position) : 0;
		}
		mIndicator.onSwitched(position, count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Each child is forced to the full width of this view, since one page fills the viewport.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), heightMode);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are laid left to right one width apart, so child i begins at i × width and
			// scrollX selects the visible page.
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		// While a snap is animating the Scroller owns scrollX; otherwise the view is pinned to the
		// current page, e.g. after the window shifted.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentBufferIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A touch pauses the auto-flow until the gesture ends, and stops a running snap
				// where it is.
				mHandler.removeCallbacks(mFlowRunnable);
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mScrolling = false;
				obtainVelocity(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				obtainVelocity(ev);
				float dx = Math.abs(x - mLastMotionX);
				// The gesture is taken from the children only for a horizontal drag beyond the
				// touch slop that outweighs the vertical motion; ancestors are then asked not to
				// intercept.
				if (dx > mTouchSlop && dx > Math.abs(y - mLastMotionY)) {
					mScrolling = true;
					mLastMotionX = x;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mScrolling = false;
				releaseVelocity();
				scheduleFlow();
				break;
			default:
				break;
		}
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		obtainVelocity(ev);
		float x = ev.getX();
		int width = getWidth();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mHandler.removeCallbacks(mFlowRunnable);
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScrolling && Math.abs(x - mLastMotionX) > mTouchSlop) {
					mScrolling = true;
					mLastMotionX = x;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mScrolling) {
					int deltaX = (int) (mLastMotionX - x);
					mLastMotionX = x;
					// Scrolling is clamped between the first and last loaded page, so no space
					// beyond the window's edges shows.
					int maxX = (getChildCount() - 1) * width;
					int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
					scrollTo(target, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mScrolling && width > 0) {
					mVelocityTracker.computeCurrentVelocity(1000);
					float velocityX = mVelocityTracker.getXVelocity();
					// A positive velocity means the finger moved right, which pages back; a slow
					// release snaps to the nearest page, e.g. width 1080 and scrollX 1700 give
					// (1700 + 540) / 1080 = 2.
					if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
						snapToScreen(mCurrentBufferIndex - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
						snapToScreen(mCurrentBufferIndex + 1);
					} else {
						snapToScreen((getScrollX() + width / 2) / width);
					}
				}
				mScrolling = false;
				releaseVelocity();
				scheduleFlow();
				break;
			default:
				break;
		}
		return true;
	}

	private void obtainVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocity() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is the distance in pixels capped at 600 ms, so short corrections finish
		// quickly.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			final int direction = mNextScreen - mCurrentBufferIndex;
			mNextScreen = INVALID_SCREEN;
			post(new Runnable() {
				@Override
				public void run() {
					postViewSwitched(direction);
				}
			});
		}
	}

	/**
	 * 翻页完成后移动缓冲区：一侧补新页，另一侧超出mSideBuffer的页回收复用
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0 || mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// Moving forward: once the current page is more than mSideBuffer from the front, the first
		// view is removed and reused for the page mSideBuffer ahead, if that page exists. E.g.
		// buffer 2 with pages 2..6 loaded and current 4: switching to 5 drops page 2 and loads 7.
		for (; direction > 0; direction--) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			View recycled = null;
			if (mCurrentBufferIndex > mSideBuffer) {
				recycled = mLoadedViews.removeFirst();
				removeViewInLayout(recycled);
				mCurrentBufferIndex--;
			}
			long newPosition = (long) mCurrentAdapterIndex + mSideBuffer;
			if (newPosition < count) {
				mLoadedViews.addLast(makeAndAddView((int) newPosition, true, recycled));
			}
		}
		// Moving back mirrors this: the last view goes once more than mSideBuffer pages follow the
		// current one, and the page mSideBuffer behind is prepended, shifting the current buffer
		// index up by one.
		for (; direction < 0; direction++) {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			View recycled = null;
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
				recycled = mLoadedViews.removeLast();
				removeViewInLayout(recycled);
			}
			int newPosition = mCurrentAdapterIndex - mSideBuffer;
			if (newPosition >= 0) {
				mLoadedViews.addFirst(makeAndAddView(newPosition, false, recycled));
				mCurrentBufferIndex++;
			}
		}
		requestLayout();
		notifyIndicator();
	}
}
