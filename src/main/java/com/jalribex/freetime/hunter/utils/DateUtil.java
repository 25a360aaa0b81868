/*
 * Formats and parses dates with a China-locale SimpleDateFormat and counts calendar days between
 * dates. Parsing is strict and returns null instead of throwing. Day differences compare local
 * midnights, so the time of day never changes the count.
 */
package com.jalribex.freetime.hunter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换和相差天数（日期选择框用 DateUtils）
 */
public class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String DateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd" 转日期，格式不对时为 null
     */
    public static Date stringToDate(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * 服务器给的日期，"yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"，格式不对时为 null
     */
    public static Date getStringToDate1(String date) {
        Date result = parse(date, "yyyy-MM-dd HH:mm:ss");
        // The date-only pattern is tried only after the full timestamp fails, so either form is
        // accepted.
        return result != null ? result : stringToDate(date);
    }

    /**
     * date1 比 date2 晚几天（按日历日，早则为负）；任一为 null 时为 0
     */
    public static long caculateDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        // Rounding absorbs days of 23 or 25 hours. Two midnights spanning a 23-hour day are 47
        // hours apart, and 47 / 24 = 1.96, which rounds to 2.
        return Math.round((startOfDay(date1) - startOfDay(date2)) / (double) DAY);
    }

    /**
     * 今天比 date 晚几天：date 在过去为正，今天为 0，将来为负
     */
    public static long caculateDayFromToday(Date date) {
        return caculateDay(new Date(), date);
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns local midnight of the date's day, in the device's default time zone.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
