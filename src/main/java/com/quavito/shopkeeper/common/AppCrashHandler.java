/*
 * Process-wide handler for uncaught exceptions. init installs the single instance as the default
 * handler and remembers the previous one. Each crash is logged with the thread name and then
 * passed to that previous handler.
 */
package com.quavito.shopkeeper.common;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录日志后交给原来的处理器
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppCrashHandler";
    private static AppCrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppCrashHandler() {
    }

    public static synchronized AppCrashHandler getInstance() {
        if (instance == null) {
            instance = new AppCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a second init from storing this handler as its own predecessor, which
        // would make uncaughtException call itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
