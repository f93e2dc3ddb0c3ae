/*
 * A date-formatting helper.
 */
package com.quavito.shopkeeper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按 pattern 格式化日期
     */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because one instance is not thread-safe.
        // Locale.CHINA fixes any localized month or weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
