/*
 * Builds dialogs around a caller-supplied view without showing them. It also opens the dialer or a
 * viewer for a URL through implicit intents. Both intent helpers go through start, which adds the
 * new-task flag when the context is not an Activity.
 */
package com.quavito.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框与系统页面跳转
 */
public class UIHelper {

	/**
	 * 以view为内容的居中对话框
	 */
	public static Dialog createDialog(Context context, View view, int styleRes) {
		Dialog dialog = new Dialog(context, styleRes);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 从底部弹出、宽度充满屏幕的对话框
	 */
	public static Dialog createPopDialog(Context context, View view, int styleRes) {
		Dialog dialog = new Dialog(context, styleRes);
		// The content view gets full width and wrapped height. The window attributes below are set
		// to match, because the window's own size bounds the content.
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
		return dialog;
	}

	/**
	 * 打开拨号页面
	 */
	public static void showServicesCallActivity(Context context, String tel) {
		// ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		start(context, intent);
	}

	/**
	 * 用浏览器打开网址
	 */
	public static void showBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// If no installed app handles the intent, startActivity throws ActivityNotFoundException,
		// which is not caught here.
		context.startActivity(intent);
	}
}
