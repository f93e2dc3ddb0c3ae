/*
 * Static photo helpers. They turn an ImageItem into a File, decode an image file downsampled
 * toward a 1080-pixel bound, and load a Fresco thumbnail into a SimpleDraweeView. Thumbnails are
 * resized and auto-rotated, with the size taken either from dimension resources or from explicit
 * pixels. compressBitmap decodes the file twice, first reading only its size and then decoding at
 * a sample size chosen by calculateInSampleSize.
 */
package com.quavito.shopkeeper.activity.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.model.ImageItem;

import java.io.File;

public class PhotoUtils {

	/**
	 * Returns null when sourcePath is empty; otherwise a File for that path, without checking that
	 * it exists.
	 */
	public static File createPhotoFile(ImageItem imageItem) {
		File file = null;
		if (StringUtils.isNotEmpty(imageItem.sourcePath)) {
			file = new File(imageItem.sourcePath);
		}
		return file;
	}

	public static Bitmap compressBitmap(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565; // 降低图片从ARGB888到RGB565
		Bitmap drawable = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		LogUtils.i("beforeCompress:" + newOpts.outWidth + "/" + newOpts.outHeight);

		newOpts.inJustDecodeBounds = false;
		float width = 1080f;
		float height = 1080f;

		// Example: a 4000x3000 photo is wider than tall and over 1080, giving 4000/1080 = 3.7,
		// truncated to a sample size of 3.
		int inSampleSize = calculateInSampleSize(newOpts, width, height);
		LogUtils.i("inSampleSize:" + inSampleSize);
		newOpts.inSampleSize = inSampleSize;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		drawable = BitmapFactory.decodeFile(srcPath, newOpts);
		LogUtils.i("afterCompress:" + drawable.getWidth() + "/" + drawable.getHeight());
		return drawable;
	}

	/**
	 * Picks a whole-number sample size from the longer side, truncating the ratio. A square image
	 * matches neither branch and always gets 1. A 2000-pixel-wide image gives 2000/1080 = 1.85, so
	 * 1, and is not reduced at all.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, float ww, float hh) {
		int w = options.outWidth;
		int h = options.outHeight;
		int inSampleSize = 1;
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			inSampleSize = (int) (options.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			inSampleSize = (int) (options.outHeight / hh);
		}
		// Keeps the result at least 1, the smallest sample size the decoder treats as full size.
		if (inSampleSize <= 0)
			inSampleSize = 1;
		return inSampleSize;
	}

	/**
	 * The target size comes from the small-photo dimension resources, truncated to whole pixels.
	 * Passing the view's current controller lets Fresco reuse it instead of building a fresh one.
	 */
	public static void showThumbnail(Context context, SimpleDraweeView iv, Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setProgressiveRenderingEnabled(true)
            .setResizeOptions(new ResizeOptions((int) context.getResources().getDimension(R.dimen.file_smallphoto_width), (int) context.getResources().getDimension(R.dimen.file_smallphoto_height)))
            .setAutoRotateEnabled(true)
            .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true)
            .setImageRequest(imageRequest)
            .setOldController(iv.getController())
            .build();
        iv.setController(draweeController);
    }


    /**
     * Same as the resource-based overload, but with the resize bounds given directly in pixels.
     */
    public static void showThumbnail(SimpleDraweeView iv, Uri uri, int w, int h) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(w, h))
                .setAutoRotateEnabled(true)
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(iv.getController())
                .build();
        iv.setController(draweeController);
    }

}
