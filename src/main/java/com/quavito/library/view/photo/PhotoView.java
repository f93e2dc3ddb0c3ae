/*
 * Image view with pinch zoom, drag and double-tap zoom, drawn through two matrices: mBaseMatrix
 * fits the whole drawable centered in the padded area, and mSuppMatrix holds the user's zoom and
 * pan on top of it. Gesture callbacks edit mSuppMatrix and call checkAndApply, which corrects the
 * pan before the combined matrix is set on the view. setImageUri loads an image through the Fresco
 * pipeline, optionally stamps a watermark on a copy, and shows it; a new drawable or size resets
 * both matrices.
 */
package com.quavito.library.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavito.library.utils.ImageUtils;

/**
 * 可双指缩放、拖动、双击放大的图片视图；setImageUri经Fresco加载图片并加水印
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private static final int WATERMARK_ALPHA = 100;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private DataSource<CloseableReference<CloseableImage>> mDataSource;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is clamped so the total zoom stays between 1 (fitted) and MAX_SCALE,
				// e.g. at 2.5 a factor of 1.5 becomes 3 / 2.5 = 1.2.
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndApply();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning only applies when zoomed in; at scale 1 the image is fitted and
				// checkAndApply would center it anyway.
				if (getScale() > 1f) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndApply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: any zoom is undone at once, otherwise the image doubles
				// around the tapped point.
				if (getScale() > 1f) {
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				checkAndApply();
				return true;
			}
		});
	}

	/**
	 * 加载图片（按width×height缩小解码），在图片上画水印后显示
	 *
	 * @param uri       file://或http://地址
	 * @param watermark 水印图，可为null
	 */
	public void setImageUri(String uri, int width, int height, final Bitmap watermark) {
		// Closing the previous request keeps an earlier, slower load from replacing the newer
		// image.
		if (mDataSource != null) {
			mDataSource.close();
		}
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
				.setResizeOptions(new ResizeOptions(width, height)).build();
		mDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
		// Results are delivered on the UI thread through the immediate executor, so setImageBitmap
		// can be called directly.
		mDataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				// 回调结束后Fresco会回收该bitmap，这里总是生成新的bitmap
				Bitmap result;
				if (watermark != null && !watermark.isRecycled()) {
					result = ImageUtils.setWatermark(bitmap, watermark, WATERMARK_ALPHA);
				} else {
					result = bitmap.copy(Bitmap.Config.ARGB_8888, false);
				}
				setImageBitmap(result);
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new drawable starts fitted again, dropping any zoom and pan.
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			// 放大时由本视图处理拖动，不让ViewPager翻页
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || mScaleDetector.isInProgress());
		}
		return true;
	}

	/**
	 * Reads only the user zoom from mSuppMatrix; 1 means the base fit, and uniform scaling keeps X
	 * and Y equal.
	 */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int contentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * 图片按比例居中完整显示
	 */
	private void updateBaseMatrix() {
		// setImageDrawable can run from the ImageView constructor before this class's field
		// initializers, when the matrix is still null.
		if (mBaseMatrix == null) {
			return;
		}
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d != null && contentWidth() > 0 && contentHeight() > 0
				&& d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			// The smaller ratio fits the whole image, e.g. a 2000×1000 image in a 1000×1000 area
			// scales by 0.5 and is shifted down 250 to center it.
			float scale = Math.min(contentWidth() / dw, contentHeight() / dh);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((contentWidth() - dw * scale) / 2f, (contentHeight() - dh * scale) / 2f);
		}
		applyMatrix();
	}

	/**
	 * 限制拖动范围：图片小于视图时居中，大于视图时不露出空白
	 */
	private void checkAndApply() {
		Drawable d = getDrawable();
		if (d != null) {
			// The drawable's bounds are mapped through base and user matrices to find where it
			// lands on screen, then the user matrix is shifted to correct that.
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			mSuppMatrix.postTranslate(offset(rect.left, rect.right, contentWidth()),
					offset(rect.top, rect.bottom, contentHeight()));
		}
		applyMatrix();
	}

	/**
	 * Correction along one axis: content no larger than the view is centered, e.g. size 1000 with
	 * edges 100 and 700 gives 200 − 100 = 100, moving it to 200..800; larger content is pulled
	 * back so no gap shows at the start or end.
	 */
	private static float offset(float start, float end, int size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}
}
