/*
 * An EditText that draws its own six-cell box. The constructor limits input to at most six digits,
 * hides the cursor, disables long click and clears the background. onDraw then draws a filled
 * rectangle, its border, five inner dividers and one dot per typed character. It never calls
 * super.onDraw, so the digits themselves are never shown.
 */
package com.quavito.shopkeeper.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六格的支付密码输入框：只收 6 位数字，每格画一个圆点
 */
public class PasswordInputView extends EditText {
    private static final int LENGTH = 6;

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is one density-independent pixel; for example, density 2 gives a 2 px border.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xffcccccc);
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
        // LengthFilter caps the text at LENGTH characters, so at most six dots are ever needed.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // With no cursor and no long click, the selection and paste menu cannot appear over the
        // drawn cells.
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置格子内的底色
     */
    public void setContentColor(int color) {
        contentPaint.setColor(color);
        // invalidate makes onDraw run again with the new fill color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on its path, so insetting by half the stroke width keeps the whole
        // border inside the view instead of clipping its outer half.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        rect.set(half, half, width - half, height - half);
        canvas.drawRect(rect, contentPaint);
        canvas.drawRect(rect, borderPaint);
        // Each cell gets an equal share of the inner width. For example, width 302 with half 1
        // gives cell = 300 / 6 = 50.
        float cell = (width - 2 * half) / LENGTH;
        // i runs from 1 to 5, drawing only the inner dividers; the outer edges come from the
        // border rectangle.
        for (int i = 1; i < LENGTH; i++) {
            float x = half + cell * i;
            canvas.drawLine(x, half, x, height - half, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // The radius scales with the smaller of cell width and height. With cell 50 and height 40,
        // radius = 5, and the first dot is centered at x = 1 + 0 + 25 = 26.
        float radius = Math.min(cell, height) / 8;
        // The i < LENGTH guard keeps dots inside the box even if the text somehow grows longer
        // than six characters.
        for (int i = 0; i < count && i < LENGTH; i++) {
            canvas.drawCircle(half + cell * i + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
