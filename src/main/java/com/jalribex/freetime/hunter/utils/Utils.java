/*
 * Does double addition and subtraction through BigDecimal, returns the class name of the front
 * task's top activity, and builds a countdown text for an order. countDownFormat reads the start
 * time with toMillis and adds the given number of days. It then subtracts the current clock and
 * passes the remaining whole minutes to DateUtils.formatTime.
 */
package com.jalribex.freetime.hunter.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 金额运算和界面工具
 */
public class Utils {

    /** 精确加法 */
    public static double add(double v1, double v2) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so add(0.1, 0.2)
        // gives 0.3 instead of 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** 精确减法 */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** 栈顶 Activity 的类名 */
    public static String getTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested, the most recent one, so its topActivity is the screen in
        // front.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 订单自动处理的倒计时：从 orderUpdateTime 起 orderUpdateDay 天后截止，返回剩余时间，
     * 例如 "2天3小时5分"；已过期或数据不全时返回 ""。
     * orderUpdateTime 是 "yyyy-MM-dd HH:mm:ss" 或毫秒时间戳。
     */
    public static String countDownFormat(String orderUpdateTime, int orderUpdateDay) {
        long start = toMillis(orderUpdateTime);
        if (start <= 0 || orderUpdateDay <= 0) {
            return "";
        }
        // The 24L makes the product long before it can overflow int; for example, 3 days add
        // 259,200,000 ms.
        long left = start + orderUpdateDay * 24L * 60 * 60 * 1000 - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long minute = 60 * 1000;
        // 只显示到分钟，不足一分钟按一分钟
        return DateUtils.formatTime(Math.max(left / minute, 1) * minute);
    }

    private static long toMillis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String text = time.trim();
        // Text made only of digits is read as epoch milliseconds; any other text must match the
        // date pattern below.
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        try {
            // The text is read in the device's default time zone; a ParseException maps to 0,
            // which countDownFormat treats as missing data.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
