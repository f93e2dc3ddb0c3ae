/*
 * Small device helpers: dp conversion and screen width from the display metrics, the app's version
 * name, hiding the soft keyboard, and asking the media scanner to index every file on external
 * storage.
 */
package com.quavito.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备相关工具
 */
public class DeviceUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10.3dp at density 2.0 is 20.6
		// + 0.5 = 21.1, which gives 21 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @return 应用的versionName，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Hides the keyboard for the window the view is attached to; a null view does nothing.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 通知媒体库扫描外部存储（新拍的照片出现在相册中）
	 */
	public static void refreshSystemFile(Context context) {
		List<String> paths = new ArrayList<>();
		collectFiles(Environment.getExternalStorageDirectory(), paths);
		// Every file path found is passed in one scanFile call, with no MIME types and no
		// completion callback.
		MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
	}

	private static void collectFiles(File dir, List<String> out) {
		File[] children = dir.listFiles();
		// listFiles returns null for an unreadable folder or a plain file, which ends that branch
		// of the recursive walk.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectFiles(child, out);
			} else {
				out.add(child.getAbsolutePath());
			}
		}
	}
}
