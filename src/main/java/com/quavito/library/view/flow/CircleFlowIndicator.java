/*
 * Draws a row of page dots for ViewFlow: one dot per item, with the dot at the current index
 * opaque white and the rest half-transparent. ViewFlow pushes the index and count through
 * onSwitched, which stores them and triggers measure and draw.
 */
package com.quavito.library.view.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的圆点指示器：当前页为实心白点，其余为半透明白点
 */
public class CircleFlowIndicator extends View {

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 8 * density;
		mActivePaint.setColor(Color.WHITE);
		mInactivePaint.setColor(0x80FFFFFF);
	}

	/**
	 * ViewFlow切换后调用：当前数据下标与数据个数
	 */
	void onSwitched(int position, int count) {
		// Only a new count changes the measured width, so layout is requested just then; a page
		// change alone only redraws.
		boolean sizeChanged = count != mCount;
		mCurrent = position;
		mCount = count;
		if (sizeChanged) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is every dot's diameter plus one gap between each pair, e.g. 3 dots at density 2
		// give 36 + 32 + 1 = 69 px before padding; the +1 absorbs truncation of the float sum.
		int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius
				+ Math.max(0, mCount - 1) * mSpacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
		// The dots are centered inside the padded area, so a view wider than measured leaves equal
		// space on both sides.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mCount; i++) {
			float cx = left + mRadius + i * (2 * mRadius + mSpacing);
			canvas.drawCircle(cx, cy, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
		}
	}
}
