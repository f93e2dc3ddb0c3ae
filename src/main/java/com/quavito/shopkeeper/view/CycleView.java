/*
 * Draws a ring-shaped progress indicator with four parts: a full background circle, an arc that
 * starts at the top and sweeps progress/max of 360 degrees, a thumb image at the end of the arc,
 * and a centred percentage label. The constructor reads all styling once from the CycleView styled
 * attributes. If no thumb is supplied, it paints a dot bitmap to use as the thumb. Each onDraw
 * sets up the oval, then draws the background, the arc with its thumb, and the text. All four
 * steps share one Paint, so each step sets the colour, width and style it needs. setProgress
 * clamps the value and schedules a redraw through postInvalidate.
 */
package com.quavito.shopkeeper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quavito.library.utils.DeviceUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 环形进度view
 *
 */
public class CycleView extends View {
    /**
     * Overwritten in the constructor by the styled attribute, or by defaultProgress when the
     * attribute is absent.
     */
    float progress = 30;
    int backgroundColor;
    int progressColor;
    int textColor;
    float strokeWidth;
    float textSize;
    int max;
    Paint mPaint;
    RectF oval;
    Drawable thumb;
    int thumbSize;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
     */
    int startDegree = -90;
    /**
     * Holds a colour resource id, not a colour value; getColor resolves it each time the full
     * label is drawn.
     */
    private int fullColor = R.color.lightgray;
    float defaultProgress = 55;

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitResources(context, attrs);
    }

    private void InitResources(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CycleView);
        backgroundColor = mTypedArray.getColor(
                0, getResources().getColor(
                        R.color.lightgray));
        progressColor = mTypedArray.getColor(
                1, getResources().getColor(
                        R.color.colorPrimary));
        // The fallback tests defaultProgress rather than progress; with 55 it is always
        // colorPrimary.
        textColor = mTypedArray.getColor(3,
                getResources().getColor(defaultProgress == 0 ? R.color.lightgray : R.color.colorPrimary));
        max = mTypedArray.getInt(5, 100);
        // Not clamped to max here, unlike in setProgress.
        progress = mTypedArray.getFloat(6, defaultProgress);
        thumb = mTypedArray.getDrawable(7);
        strokeWidth = mTypedArray.getDimension(
                2, DeviceUtils.dp2px(AppContext.getInstance(), 2));
        textSize = mTypedArray.getDimension(4,
                DeviceUtils.dp2px(AppContext.getInstance(), 12));
        // Read as an int pixel count; the fallback is 8dp converted to pixels.
        thumbSize = mTypedArray.getInt(8,
                DeviceUtils.dp2px(AppContext.getInstance(), 8));
        mTypedArray.recycle();
        // The generated dot has radius r - 4; for example, thumbSize 24 gives r 12 and a dot of
        // radius 8. If progress is 0 at this point, the bitmap stays transparent, and later
        // setProgress calls do not repaint it.
        if (thumb == null) {
            Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            int r = thumbSize / 2;
            int rect = r - 4;
            if (progress != 0) {
                paint.setColor(progressColor);
                canvas.drawCircle(r, r, rect, paint);
            }
            thumb = new BitmapDrawable(getResources(), bitmap);
        }
        mPaint = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressView(canvas);
    }

    private void drawProgressView(Canvas canvas) {
        InitOval(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
    }

    private void InitOval(Canvas canvas) {
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The ring keeps half a thumb of margin inside the view. For example, width 200 and
        // thumbSize 20 give centre 100, radius 90 and bounds 10..190 on both axes; the height is
        // never consulted.
        int radius = centre - (thumbSize / 2); // 圆环的半径

        int x = centre - radius;
        int y = centre + radius;
        // The oval is built on the first draw only, so later size changes keep the first bounds.
        if (oval == null) {
            oval = new RectF(x, x, y, y); // 用于定义的圆弧的形状和大小的界限
        }

    }

    private void drawProgressText(Canvas canvas) {
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor); // 设置字体颜色
        mPaint.setStrokeWidth(2); // 设置画笔宽度
        mPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fms = mPaint.getFontMetrics();
        String txt;
        float textstart;
        if (progress < 100) {
            // The pattern keeps no fraction digits, so 45.6 shows as "46%". The minimum of one
            // integer digit makes 0 show as "0%".
            NumberFormat df = new DecimalFormat("####");
            df.setMinimumIntegerDigits(1);
            String value = df.format(progress);
            txt = value + "%";
            double textHei = Math.ceil(fms.descent - fms.ascent);
            // Adding a quarter of the text height before halving shifts the label right by an
            // eighth of the text height.
            textstart = (float) ((getWidth() + textHei / 4 - mPaint.measureText(txt)) / 2);
            mPaint.setColor(textColor);
        } else {
            // At 100 or above, a fixed label replaces the percentage and is coloured from
            // fullColor.
            txt = "满额";
            textstart = (getWidth() - mPaint.measureText(txt)) / 2;
            mPaint.setColor(getResources().getColor(fullColor));
        }

        // The baseline sits a third of the text height below the vertical centre.
        float textY = (float) (getHeight() / 2 + (Math.ceil(fms.descent
                - fms.ascent)) / 3);
        canvas.drawText(txt, textstart, textY, mPaint);
    }

    private void drawProgress(Canvas canvas) {
        // 根据进度画圆弧
        mPaint.setColor(progressColor);
        // At exactly 100 the full arc is drawn in the background colour, and the thumb is skipped
        // below.
        if (progress == 100) {
            mPaint.setColor(backgroundColor);
        }
        mPaint.setStrokeWidth(strokeWidth);// 设置圆环的宽度
        float angle = 0;
        // Checking max first avoids a division by zero; for example, progress 25 and max 100 give
        // a 90 degree sweep.
        if (max > 0) {
            angle = (progress / max * 360);
        }
        canvas.drawArc(oval, startDegree, angle, false, mPaint); // 根据进度画圆弧

        // save and restore undo the thumb translate so the text is drawn in untranslated
        // coordinates.
        canvas.save();// 保存画布的状态

        if (progress != 100) {
            // For example, progress 25 of 100 gives an end angle of 0, so cos is 1 and sin is 0,
            // which places the thumb at the right edge of the ring, level with its centre.
            int centre = getWidth() / 2; // 获取圆心的x坐标
            int radius = centre - (thumbSize / 2); // 圆环的半径
            // 计算当前角度
            double thumbRound = (startDegree + angle) * Math.PI / 180;
            // 图片的左上角坐标
            float x = (float) (radius * Math.cos(thumbRound) + centre - thumbSize / 2);
            float y = (float) (radius * Math.sin(thumbRound) + centre - thumbSize / 2);
            // Bounds at the origin plus the translate put the drawable's top-left at (x, y).
            thumb.setBounds(0, 0, thumbSize, thumbSize);
            canvas.translate(x, y);
            thumb.draw(canvas);
        }
        canvas.restore();
    }

    private void drawBackground(Canvas canvas) {
        mPaint.setStrokeWidth(strokeWidth);// 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setColor(backgroundColor); // 设置背景进度圆环颜色
        canvas.drawArc(oval, startDegree, 360, false, mPaint); // 画出背景圆形
    }

    /**
     * Values above max are clamped; values below zero pass through unchanged. postInvalidate lets
     * callers off the UI thread request the redraw.
     */
    public synchronized void setProgress(float progress) {
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        this.postInvalidate();
    }

    /**
     * Takes a colour resource id and does not redraw; the change shows on the next draw.
     */
    public synchronized void setFullColor(int fullColor) {
        this.fullColor = fullColor;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the thumb drawable's callback reference when the view leaves the window.
        if (thumb != null) {
            thumb.setCallback(null);
        }
    }

}
