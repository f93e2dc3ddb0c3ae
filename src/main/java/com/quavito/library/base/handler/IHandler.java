/*
 * Callback that UIHandler forwards each received Message to.
 */
package com.quavito.library.base.handler;

import android.os.Message;

/**
 * UIHandler消息的接收者
 */
public interface IHandler {
	void handleMessage(Message msg);
}
