/*
 * GridView that ignores the height limit it is given and measures itself tall enough to show all
 * its rows.
 */
package com.quavito.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容撑开的GridView（可嵌套在ScrollView或列表条目中）
 */
public class AdjustHeightGridView extends GridView {

	public AdjustHeightGridView(Context context) {
		super(context);
	}

	public AdjustHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
		// fit. AT_MOST with that size lets GridView report the full height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
