/*
 * Opens a private SharedPreferences file by name through the application context. That context
 * must already exist, since BaseApplication sets it in onCreate.
 */
package com.quavito.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavito.library.base.BaseApplication;

/**
 * 按文件名取应用的SharedPreferences
 */
public class SharedPreferenceUtils {

	public static SharedPreferences getPreferences(String name) {
		return BaseApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
