/*
 * Copies text to the clipboard through TextViewUtil, passing an empty string in place of null.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;

/**
 * 复制文字到剪贴板
 */
public class CopyUtils {

    public static void copy(String content, Context context) {
        TextViewUtil.copyText(context, content == null ? "" : content);
    }
}
