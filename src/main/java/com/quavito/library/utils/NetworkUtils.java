/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, a coarse
 * generation label, and whether it counts as fast. isFast is built on getNetworkType, so changing
 * those labels changes isFast too.
 */
package com.quavito.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetworkUtils {

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service yields null, which the callers treat as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * @return "WIFI"、"2G"、"3G"、"4G"、"5G"，移动网络类型未知时为"UNKNOWN"，无网络时为""
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected non-mobile type, not only Wi-Fi, is reported as "WIFI".
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "WIFI";
		}
		// The mobile subtype picks the label; any subtype not listed falls through to "UNKNOWN".
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				return "4G";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5G";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * @return 有网络且不是2G时为true
	 */
	public static boolean isFast(Context context) {
		String type = getNetworkType(context);
		// "UNKNOWN" counts as fast, because only an empty result and "2G" are excluded.
		return type.length() > 0 && !"2G".equals(type);
	}
}
