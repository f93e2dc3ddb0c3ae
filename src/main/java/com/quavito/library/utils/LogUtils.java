/*
 * Wraps android.util.Log behind a static switch that stays off until setLogEnabled(true) is
 * called.
 */
package com.quavito.library.utils;

import android.util.Log;

/**
 * 日志：只在开启时输出
 */
public class LogUtils {

	private static final String TAG = "LogUtils";
	private static boolean logEnabled = false;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (logEnabled) {
			// String.valueOf turns a null message into "null", so Log always receives a string.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (logEnabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (logEnabled) {
			Log.w(TAG, String.valueOf(msg));
		}
	}
}
