/*
 * Converts dp to pixels with the display density, and forwards screen width and height queries to
 * UiOps.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 屏幕尺寸和单位换算（屏幕尺寸取自 UiOps）
 */
public class WindowUtil {

    public static int dp2px(Resources resources, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics()) + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return UiOps.getScreenWidth(context);
    }

    public static int getWindowHight(Context context) {
        return UiOps.getScreenHeight(context);
    }
}
