/*
 * LinearLayout that sets a flag when watched text inside it changes. setAllTextChangeBesides
 * attaches one shared watcher to the descendant text views. The flag then stays true until
 * setHasTextChanged(false) is called, and text set from code also counts as a change.
 */
package com.quavito.library.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 记录其中文本是否被修改过的LinearLayout
 */
public class InputLinearLayout extends LinearLayout {

	private boolean hasTextChanged;

	private final TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			hasTextChanged = true;
		}
	};

	public InputLinearLayout(Context context) {
		super(context);
	}

	public InputLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public boolean isHasTextChanged() {
		return hasTextChanged;
	}

	public void setHasTextChanged(boolean hasTextChanged) {
		this.hasTextChanged = hasTextChanged;
	}

	/**
	 * 监听所有子孙TextView（含EditText，不含按钮）的文本变化，besideIds中的除外（可为null）
	 */
	public void setAllTextChangeBesides(List<Integer> besideIds) {
		watch(this, besideIds);
	}

	/**
	 * Recurses into every nested ViewGroup. Views added after this call are not watched until it
	 * is called again.
	 */
	private void watch(ViewGroup group, List<Integer> besideIds) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				watch((ViewGroup) child, besideIds);
			} else if (child instanceof TextView && !(child instanceof Button)) {
				// Views are excluded by id, so a view without an id is only excluded when
				// View.NO_ID is in the list.
				if (besideIds == null || !besideIds.contains(child.getId())) {
					TextView tv = (TextView) child;
					// Removing before adding keeps each view to one copy of the watcher when this
					// is called repeatedly.
					tv.removeTextChangedListener(mWatcher);
					tv.addTextChangedListener(mWatcher);
				}
			}
		}
	}
}
