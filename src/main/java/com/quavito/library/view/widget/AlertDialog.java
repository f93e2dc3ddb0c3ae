/*
 * Builds a confirmation dialog in code. builder creates a rounded white panel holding a title, a
 * message, a divider and a row with the negative and positive buttons, all hidden at first, and
 * wraps it in a title-less Dialog 85% of the screen wide. builder must run before any setter,
 * because it creates the views the setters touch. Button visibility lives in two flags that
 * updateButtons applies, showing the thin separator only when both buttons show. Each button click
 * dismisses the dialog before calling the caller's listener.
 */
package com.quavito.library.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可链式设置的确认对话框：标题、内容、确定/取消按钮（点击按钮先关闭对话框再回调）
 * 视图id：标题android.R.id.title，内容android.R.id.message，确定android.R.id.button1，取消android.R.id.button2
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView titleTV;
	private TextView msgTV;
	private Button posBtn;
	private Button negBtn;
	private View btnLine;
	private boolean showPosBtn;
	private boolean showNegBtn;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框视图
	 */
	public AlertDialog builder() {
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels: at density 2.0 the padding is 32 px, the corner radius 16 px and
		// the button height 90 px.
		int padding = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackground(bg);

		titleTV = new TextView(context);
		titleTV.setId(android.R.id.title);
		titleTV.setTextSize(18);
		titleTV.setTextColor(Color.BLACK);
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setPadding(padding, padding, padding, 0);
		titleTV.setVisibility(View.GONE);
		root.addView(titleTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		msgTV = new TextView(context);
		msgTV.setId(android.R.id.message);
		msgTV.setTextSize(15);
		msgTV.setTextColor(0xFF333333);
		msgTV.setGravity(Gravity.CENTER);
		msgTV.setPadding(padding, padding, padding, padding);
		msgTV.setVisibility(View.GONE);
		root.addView(msgTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		View divider = new View(context);
		divider.setBackgroundColor(0xFFDDDDDD);
		// A fixed 1 px line, not scaled by density.
		root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int btnHeight = (int) (45 * density);
		negBtn = createButton(android.R.id.button2, 0xFF666666);
		// Zero width with weight 1 splits the row evenly between both buttons, and a GONE button
		// leaves all the width to the other.
		buttons.addView(negBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		btnLine = new View(context);
		btnLine.setBackgroundColor(0xFFDDDDDD);
		buttons.addView(btnLine, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		posBtn = createButton(android.R.id.button1, 0xFF1E88E5);
		buttons.addView(posBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On a screen 1080 px wide the panel is 918 px.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(root, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (dialog.getWindow() != null) {
			// A transparent window background lets the panel's rounded corners show.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Both flags start false, so no button shows until setPositiveButton or setNegativeButton
		// is called.
		updateButtons();
		return this;
	}

	private Button createButton(int id, int textColor) {
		Button button = new Button(context);
		button.setId(id);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTextColor(textColor);
		button.setTextSize(16);
		button.setVisibility(View.GONE);
		return button;
	}

	public AlertDialog setTitle(String title) {
		// A null or empty title falls back to a default text, and the title is shown either way.
		titleTV.setText(TextUtils.isEmpty(title) ? "提示" : title);
		titleTV.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgTV.setText(msg);
		// A null or empty message keeps the message view hidden.
		msgTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setMsgGravity(int gravity) {
		msgTV.setGravity(gravity);
		return this;
	}

	public AlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPosBtn = true;
		posBtn.setText(TextUtils.isEmpty(text) ? "确定" : text);
		posBtn.setOnClickListener(dismissThen(listener));
		updateButtons();
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNegBtn = true;
		negBtn.setText(TextUtils.isEmpty(text) ? "取消" : text);
		negBtn.setOnClickListener(dismissThen(listener));
		updateButtons();
		return this;
	}

	private View.OnClickListener dismissThen(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener just closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
	}

	/**
	 * 隐藏取消按钮
	 */
	public AlertDialog hideNegBtn() {
		// Only the flag changes; the button keeps its text and listener.
		showNegBtn = false;
		updateButtons();
		return this;
	}

	public void show() {
		dialog.show();
	}

	private void updateButtons() {
		posBtn.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		negBtn.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
	}
}
