/*
 * Text view that counts up from 0 to the number in its current text over one second, formatting
 * each frame with the same number of decimals as that text.
 */
package com.quavito.library.view.risenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字从0增长到当前文本数值的动画TextView
 */
public class RiseNumberTextView extends TextView {

	private static final long DURATION = 1000;

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 开始动画；文本不是数字时不做处理
	 */
	public void start() {
		final BigDecimal target;
		try {
			target = new BigDecimal(getText().toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		// Decimals follow the text's own scale, e.g. 12.50 keeps two; a negative scale such as in
		// 1E+3 is treated as 0.
		final int decimals = Math.max(0, target.scale());
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				// The last frame shows target itself so the count ends on that value; others round
				// half up, e.g. 12.50 at 0.5 shows 6.25.
				BigDecimal value = fraction >= 1f ? target
						: target.multiply(new BigDecimal(fraction)).setScale(decimals, BigDecimal.ROUND_HALF_UP);
				setText(value.toPlainString());
			}
		});
		animator.start();
	}
}
