/*
 * Builds and immediately shows one-button support AlertDialogs. Neither method returns the dialog,
 * so callers cannot dismiss it themselves.
 */
package com.quavito.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 简单提示对话框
 */
public class DialogUtils {

	/**
	 * 带一个“确定”按钮的提示框，点击时回调listener
	 */
	public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
		// The button label is fixed; the listener receives the dialog and the positive button id.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 带一个按钮的提示框，点击只关闭
	 */
	public static void showMessageDialog(Context context, String title, String msg, String buttonText) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(buttonText, null).show();
	}
}
