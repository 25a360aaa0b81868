/*
 * Formats a millisecond timestamp with the given pattern, in the China locale and the device's
 * default time zone, using a new formatter each call.
 */
package com.jalribex.freetime.hunter.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳格式化
 */
public class TimeUtils {

    /**
     * 毫秒时间戳按 pattern 格式化，例如 getDateFormat(t, "yyyy-MM-dd")
     */
    public static String getDateFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
