/*
 * Converts between Bitmap, PNG byte arrays and Drawable, builds an android.resource Uri for a
 * resource id, and stamps a bitmap with five copies of a watermark. The public null-accepting
 * converters check for null and then hand off to private helpers that assume a non-null argument.
 * Every method is static and the class has no fields, so calls share no state.
 */
package com.quavito.library.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

public class ImageUtils {  
      
  
    /** 
     * Bitmap 转 byte[] 
     * @param bm 
     */  
    public static byte[] bitmap2Bytes(Bitmap bm) {  
        // A null bitmap returns null here and never reaches compress.
        return bm == null ? null : getBytes(bm);  
    }  
      
  
    /** 
     * Bitmap 转 byte[]（PNG 格式） 
     * @param bitmap 
     */  
    private static byte[] getBytes(Bitmap bitmap) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        byte[] b = baos.toByteArray();  
        return b;  
    }  
          
    /** 
     * byte[] 转 Bitmap 
     * @param b 
     */  
    public static Bitmap Bytes2Bimap(byte[] b) {  
        // An empty array returns null without decoding; decodeByteArray also returns null when the
        // bytes are not a decodable image.
        if (b.length != 0) {  
            return BitmapFactory.decodeByteArray(b, 0, b.length);  
        } else {  
            return null;  
        }  
    }  
      
    /** 
     * 将Drawable转化为Bitmap 
     * @param drawable 
     */  
    public static Bitmap drawable2Bitmap(Drawable drawable) {  
        return drawable == null ? null : getBitmap(drawable);  
    }  
    
    /** 
     * Drawable 转化为 Bitmap 
     * @param drawable 
     */  
    private static Bitmap getBitmap(Drawable drawable) {  
        // Drawables with no intrinsic size report -1, so clamping to 1 keeps createBitmap from
        // getting a zero or negative size and yields a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());  
        int height = Math.max(1, drawable.getIntrinsicHeight());  
        // Translucent or transparent drawables need ARGB_8888 to keep their alpha, while opaque
        // ones use the smaller RGB_565 at two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height,  
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                        : Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);  
        // The bounds must be set before draw so the drawable fills the whole bitmap and not its
        // previous bounds.
        drawable.setBounds(0, 0, width, height);  
        drawable.draw(canvas);  
        return bitmap;  
    }  
      
  
    /** 
     * Bitmap 转 Drawable 
     * @param bm 
     */  
    public static Drawable bitmap2Drawable(Bitmap bm) {  
        Drawable drawable = null;  
        if (bm != null) {  
            drawable = new BitmapDrawable(bm);  
        }  
        return drawable;  
    }  
    /** 
     * 获取资源的 android.resource:// 形式 Uri，资源不存在时返回 null 
     * @param resources 
     * @param id 
     */  
    public static Uri getDrawableUri(Resources resources,int id){  
        Uri uri = null;  
        try {  
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +   
                    resources.getResourcePackageName(id) + "/" +   
                    resources.getResourceTypeName(id) + "/" +   
                    resources.getResourceEntryName(id) );  
        } catch (Resources.NotFoundException e) {  
            e.printStackTrace();  
        }  
          
        return uri;  
          
    }  
    
    /**
     * 水印图标
     * @param bitmap
     * @param waterBtp
     * @param waterAlpha
     */
    public static Bitmap setWatermark(Bitmap bitmap, Bitmap waterBtp,
			int waterAlpha) {
		// A null source returns null. The result has the source size but is RGB_565, so any
		// transparency in the source is dropped.
		Bitmap resultBtp = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			resultBtp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(resultBtp);
			// 在 0，0坐标开始画入原图片
			cv.drawBitmap(bitmap, 0, 0, null);

			Paint paint = new Paint();
			paint.setAlpha(waterAlpha);
			
			//水印适配
			float ratio = 1;
			// Logs the source and watermark sizes before the scale is chosen.
			LogUtils.i(width+"/"+height+";"+ waterBtp.getWidth()+"/"+ waterBtp.getHeight());
			// For landscape sources the watermark is scaled to width/3.6, and for portrait sources
			// to height/6.8. Square sources keep ratio 1. For example, a 1080x720 source with a
			// 400px wide mark gives 1080/3.6/400 = 0.75, so the mark is drawn 300px wide.
			if (width > height) {
				 ratio = width / 3.6f / waterBtp.getWidth();
			} else if (height > width) {
				 ratio = height / 6.8f / waterBtp.getHeight();
			}
			LogUtils.i(width+"/"+height+";"+ waterBtp.getWidth()+"/"+ waterBtp.getHeight()+";" + ratio);
			// The watermark is only ever shrunk. A ratio of 1 or more draws it at its own size.
			if (ratio < 1) {
				Matrix matrix = new Matrix();
				matrix.setScale(ratio, ratio);
				waterBtp = Bitmap.createBitmap(waterBtp, 0, 0, waterBtp.getWidth(), waterBtp.getHeight(), matrix, true);
			}

			// Draws the mark at the top-left, bottom-left, center, bottom-right and top-right,
			// with the corner copies inset 15px from the edges.
			cv.drawBitmap(waterBtp, 15, 15, paint);
			// 画入水印
			cv.drawBitmap(waterBtp, 15, height - waterBtp.getHeight() - 15,
					paint);
			cv.drawBitmap(waterBtp, (width - waterBtp.getWidth()) / 2,
					(height - waterBtp.getHeight()) / 2, paint);
			cv.drawBitmap(waterBtp, width - waterBtp.getWidth() - 15, height
					- waterBtp.getHeight() - 15, paint);
			cv.drawBitmap(waterBtp, width - waterBtp.getWidth() - 15, 15, paint);
			// 保存
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();

			// The bitmap is recycled only when ratio < 1, because only then does waterBtp point to
			// the scaled copy made above and not to the caller's bitmap.
			if (ratio < 1 && !waterBtp.isRecycled())
				waterBtp.recycle(); // 回收内存
		}
		return resultBtp;
	}
}
