/*
 * Thin wrapper over android.util.Log. Debug and info lines are written only in debug builds,
 * errors are written in every build, and the one-argument forms use the tag "hunter".
 */
package com.jalribex.freetime.hunter.utils;

import android.util.Log;

import com.jalribex.freetime.hunter.BuildConfig;

/**
 * 日志，仅调试版输出
 */
public class LogUtil {
    private static final String TAG = "hunter";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
