/*
 * Reads and writes booleans in one SharedPreferences file whose name defaults to "app_preferences"
 * and can be changed with initPreferences.
 */
package com.quavito.library.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavito.library.base.BaseApplication;

/**
 * 应用偏好设置（SharedPreferences，文件名由initPreferences指定）
 */
public class AppPreferences {

	private static String sName = "app_preferences";

	public static void initPreferences(String name) {
		sName = name;
	}

	private static SharedPreferences prefs() {
		// The file is looked up on every call, so a name set later applies to the calls after it.
		// BaseApplication must already be created, because getAppContext is null before that.
		return BaseApplication.getAppContext().getSharedPreferences(sName, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
