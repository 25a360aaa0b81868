/*
 * Hides the soft keyboard for an activity by delegating to CommonUtils.hide.
 */
package com.jalribex.freetime.hunter.utils;

import android.app.Activity;

/**
 * 软键盘
 */
public class InputMethodUtils {

    /**
     * 收起软键盘（同 CommonUtils.hide）
     */
    public static void hide(Activity activity) {
        CommonUtils.hide(activity);
    }
}
