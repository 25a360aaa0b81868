/*
 * Stand-in for the UMeng analytics agent (not the vendor's code). The served umsdk:common needs
 * its own native parts and servers, so this one only records the calls in memory (getRecords()).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> RECORDS = new ArrayList<>();

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    private static synchronized void record(String what) {
        RECORDS.add(what);
    }

    /** Stand-in only: the calls so far, e.g. "onEvent hunterDetail", "onResume LoginActivity". */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(RECORDS);
    }

    /** Stand-in only. */
    public static synchronized void clearRecords() {
        RECORDS.clear();
    }
}
