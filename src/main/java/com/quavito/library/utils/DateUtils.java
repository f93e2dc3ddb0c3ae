/*
 * Converts between millisecond timestamp text, "yyyy-MM-dd" text and epoch milliseconds.
 * Formatting and parsing use the device's default time zone and the Chinese locale.
 */
package com.quavito.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：输入为毫秒时间戳文本
 */
public class DateUtils {

	private static final String DAY_PATTERN = "yyyy-MM-dd";

	/**
	 * 毫秒时间戳文本按pattern格式化；空值返回""，非数字原样返回
	 */
	public static String formatDate(String millis, String pattern) {
		if (millis == null || millis.trim().length() == 0) {
			return "";
		}
		try {
			long time = Long.parseLong(millis.trim());
			// A new formatter is built on each call, so pattern may be any SimpleDateFormat
			// pattern. An invalid pattern throws IllegalArgumentException, which is not caught
			// here.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "abc", is returned unchanged.
			return millis;
		}
	}

	/**
	 * 毫秒时间戳文本 → yyyy-MM-dd
	 */
	public static String getFormatDate(String millis) {
		return formatDate(millis, DAY_PATTERN);
	}

	/**
	 * yyyy-MM-dd → yyyy年MM月dd日；无法解析时原样返回
	 */
	public static String changeYmd(String date) {
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(date);
			return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * yyyy-MM-dd → 当天0点的毫秒数；无法解析时为0
	 */
	public static long changeStringDateToLong(String date) {
		if (date == null) {
			return 0;
		}
		try {
			// The result is the start of that day in the default time zone.
			return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
