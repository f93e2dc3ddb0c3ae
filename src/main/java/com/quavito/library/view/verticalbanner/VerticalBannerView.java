/*
 * Single-line vertical carousel. setAdapter builds two item views from the adapter, binds item 0
 * to the first and hides the second. After start, a runnable posted every 4000 ms calls flip. Each
 * flip binds the next item into the hidden view and slides both views up by the view's height over
 * 500 ms. When the animation ends the two views swap roles and the next flip is scheduled. Pending
 * flips are removed on detach and scheduled again on attach if start was called.
 */
package com.quavito.library.view.verticalbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 单行竖直滚动的轮播：每隔一段时间当前条目向上移出，下一条从下方移入
 */
public class VerticalBannerView extends FrameLayout {

	private static final long INTERVAL = 4000;
	private static final long ANIM_DURATION = 500;

	private BaseBannerAdapter mAdapter;
	/**
	 * mFirstView is the item on screen and mSecondView the hidden one that receives the next item;
	 * the two references swap after each animation.
	 */
	private View mFirstView;
	private View mSecondView;
	/**
	 * Index of the item bound to mFirstView, wrapping modulo the adapter count.
	 */
	private int mPosition;
	private boolean mStarted;
	/**
	 * True while a slide runs, so a flip that fires meanwhile only reschedules.
	 */
	private boolean mAnimating;

	private final Runnable mFlipRunnable = new Runnable() {
		@Override
		public void run() {
			flip();
		}
	};

	public VerticalBannerView(Context context) {
		super(context);
	}

	public VerticalBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAdapter(BaseBannerAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		mPosition = 0;
		if (adapter == null) {
			mFirstView = null;
			mSecondView = null;
			return;
		}
		mFirstView = adapter.getView(this);
		mSecondView = adapter.getView(this);
		addView(mFirstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mSecondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (adapter.getCount() > 0) {
			adapter.setItem(mFirstView, adapter.getItem(0));
		}
		mSecondView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始轮播（数据多于一条时才翻动，每次翻动都读取适配器当前的数据）
	 */
	public void start() {
		mStarted = true;
		schedule();
	}

	private void schedule() {
		// Removing first keeps at most one flip pending, so repeated start or attach calls do not
		// stack timers.
		removeCallbacks(mFlipRunnable);
		if (mStarted) {
			postDelayed(mFlipRunnable, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlipRunnable);
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("unchecked")
	private void flip() {
		if (mAdapter == null || mAnimating) {
			schedule();
			return;
		}
		int count = mAdapter.getCount();
		// With one item, item 0 is bound again to pick up changed data; with none, nothing is
		// bound and the timer just waits.
		if (count < 2) {
			if (count == 1) {
				mPosition = 0;
				mAdapter.setItem(mFirstView, mAdapter.getItem(0));
			}
			schedule();
			return;
		}
		// With 3 items the position goes 1, 2, 0, 1 on successive flips.
		mPosition = (mPosition + 1) % count;
		mAdapter.setItem(mSecondView, mAdapter.getItem(mPosition));
		int height = getHeight();
		// The incoming view starts one view-height lower, for example 40 px, and both views then
		// move up by that amount.
		mSecondView.setTranslationY(height);
		mSecondView.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height),
				ObjectAnimator.ofFloat(mSecondView, "translationY", height, 0));
		set.setDuration(ANIM_DURATION);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				View old = mFirstView;
				mFirstView = mSecondView;
				mSecondView = old;
				mSecondView.setVisibility(View.INVISIBLE);
				mSecondView.setTranslationY(0);
				mAnimating = false;
				schedule();
			}
		});
		mAnimating = true;
		set.start();
	}
}
