/*
 * Runs messages on the given looper and forwards them to an IHandler held only weakly, so the
 * target can be garbage-collected while messages are pending.
 */
package com.quavito.library.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把消息转交给IHandler的Handler（弱引用，不持有Activity）
 */
public class UIHandler extends Handler {

	private WeakReference<IHandler> mHandler;

	public UIHandler(Looper looper) {
		super(looper);
	}

	public void setHandler(IHandler handler) {
		mHandler = new WeakReference<IHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive before setHandler, or after the target has been collected, are
		// dropped.
		IHandler handler = mHandler == null ? null : mHandler.get();
		if (handler != null) {
			handler.handleMessage(msg);
		}
	}
}
