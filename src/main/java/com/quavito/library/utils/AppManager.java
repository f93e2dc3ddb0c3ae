/*
 * Tracks open activities in a static stack in the order they were added. It finishes them one at a
 * time, by exact class, or all at once before killing the process. Callers must add activities
 * themselves; only the finish methods and exitApp remove them.
 */
package com.quavito.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理：打开的Activity按顺序入栈，栈顶为当前Activity
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		// Duplicates are skipped, so an activity is added at most once.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * @return 当前Activity（栈顶），栈空时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 移出栈并结束Activity（已在结束中的不再调用finish）
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity is removed even when finish is skipped, so one that is already
			// finishing still leaves the stack.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束该类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from the stack during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// equals on the class matches the exact type only; subclasses are not finished.
			if (activity != null && activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束除该类以外的所有Activity
	 */
	public void finishActivityBesides(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null && !activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity并退出应用
	 */
	public void exitApp() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
