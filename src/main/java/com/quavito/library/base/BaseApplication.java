/*
 * Keeps the running Application in a static field so code without a Context can reach it, and
 * shows toasts through it from any thread.
 */
package com.quavito.library.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Application基类：保存应用实例，提供Toast
 */
public class BaseApplication extends Application {

	private static BaseApplication sApp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getAppContext returns null and every toast call returns without showing
		// anything.
		sApp = this;
	}

	/**
	 * @return 应用Context，未创建时为null
	 */
	public static Context getAppContext() {
		return sApp;
	}

	public static void showToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	public static void showToast(int resId) {
		if (sApp != null) {
			show(sApp.getString(resId), Toast.LENGTH_LONG);
		}
	}

	public static void showToastShort(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	private static void show(final String msg, final int duration) {
		if (sApp == null || msg == null) {
			return;
		}
		// A toast must be created on a Looper thread, so calls from other threads are posted to
		// the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(sApp, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(sApp, msg, duration).show();
				}
			});
		}
	}
}
