/*
 * Holds one Otto Bus, created at class load and shared by all callers.
 */
package com.quavito.library.utils;

import com.squareup.otto.Bus;

/**
 * 全局唯一的Otto事件总线
 */
public class EventUtils {

	private static final Bus BUS = new Bus();

	public static Bus getBusInstance() {
		return BUS;
	}
}
