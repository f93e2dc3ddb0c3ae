/*
 * Two view helpers: one ties a button's enabled state to a group of inputs, and the other returns
 * a ViewPager page transformer.
 */
package com.quavito.library.utils;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * 视图工具
 */
public class ViewUtils {

	/**
	 * 输入框内容变化时，全部非空才启用button
	 */
	public static void setAllTextChangedListener(final List<EditText> editTexts, final View button) {
		// One watcher is shared by all the inputs and rechecks every field on each change. The
		// button is not updated until the first edit, so its initial state is left to the caller.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean allFilled = true;
				for (EditText et : editTexts) {
					if (et.getText().toString().trim().length() == 0) {
						allFilled = false;
						break;
					}
				}
				button.setEnabled(allFilled);
			}
		};
		for (EditText et : editTexts) {
			et.addTextChangedListener(watcher);
		}
	}

	/**
	 * 纵深切换效果：向左滑出的页面正常平移，右侧进入的页面由淡出、缩小状态放大
	 */
	public static ViewPager.PageTransformer getDepthPageTransformer() {
		return new ViewPager.PageTransformer() {
			private static final float MIN_SCALE = 0.75f;

			@Override
			public void transformPage(View page, float position) {
				int pageWidth = page.getWidth();
				// Positions below -1 are fully off-screen to the left and are hidden.
				if (position < -1) {
					page.setAlpha(0);
				} else if (position <= 0) {
					page.setAlpha(1);
					page.setTranslationX(0);
					page.setScaleX(1);
					page.setScaleY(1);
				} else if (position <= 1) {
					page.setAlpha(1 - position);
					// Translating by -pageWidth*position cancels the pager's own slide, so the
					// entering page stays in place while it fades and grows. At position 0.5,
					// alpha is 0.5 and scale is 0.75 + 0.25*0.5 = 0.875.
					page.setTranslationX(pageWidth * -position);
					float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
					page.setScaleX(scale);
					page.setScaleY(scale);
				} else {
					page.setAlpha(0);
				}
			}
		};
	}
}
