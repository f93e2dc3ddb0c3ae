/*
 * Builds a title-less loading dialog entirely in code: a rounded, mostly opaque black panel
 * holding a spinner with a white caption below it. Callers can replace and show the caption with
 * setTextviewMain, or remove it with doVisibility to leave only the spinner.
 */
package com.quavito.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字
 */
public class LoadProgress extends Dialog {

	private TextView mTextView;

	public LoadProgress(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sizes below are dp values turned into pixels by the screen density, e.g. 20 at density 2
		// gives 40 px of padding.
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth((int) (120 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackground(bg);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		mTextView = new TextView(context);
		mTextView.setId(android.R.id.message);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(14);
		mTextView.setText("加载中...");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (10 * density);
		layout.addView(mTextView, lp);

		setContentView(layout);
		// Clearing the window background leaves only the rounded panel visible, without the
		// dialog's default frame around it.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 设置并显示提示文字
	 */
	public void setTextviewMain(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提示文字
	 */
	public void doVisibility() {
		// GONE, unlike INVISIBLE, also drops the caption and its top margin from the layout.
		mTextView.setVisibility(View.GONE);
	}
}
