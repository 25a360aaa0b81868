/*
 * Static helpers shared across screens: typed reads and writes on the application's
 * SharedPreferences, login checks built on those stored values, dp-to-pixel conversion, age from a
 * birthday string, video thumbnails, soft keyboard control and opening the dialer. Writes use
 * apply, so they return before the value reaches disk, while later reads in the process see the
 * new value at once.
 */
package com.jalribex.freetime.hunter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;

import java.util.Calendar;

/**
 * 常用工具：配置存取、登录状态、尺寸换算、键盘、拨号
 */
public class CommonUtils {

    public static void putString2SP(String key, CharSequence value) {
        // Storing null removes the key, after which getStringFromSP returns its empty-string
        // default.
        MyApplication.getmSharedPreference().edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /** 未保存时返回空串 */
    public static String getStringFromSP(String key) {
        return MyApplication.getmSharedPreference().getString(key, "");
    }

    public static void putBoolean2SP(String key, boolean value) {
        MyApplication.getmSharedPreference().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromSP(String key) {
        return MyApplication.getmSharedPreference().getBoolean(key, false);
    }

    public static void putInt2SP(String key, int value) {
        MyApplication.getmSharedPreference().edit().putInt(key, value).apply();
    }

    public static int getIntFromSP(String key) {
        return MyApplication.getmSharedPreference().getInt(key, 0);
    }

    public static boolean isLogin() {
        return getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN);
    }

    /** 是否是当前登录用户 */
    public static boolean isMe(String userId) {
        // A logged-out user is never "me". The stored id defaults to "", so it cannot equal a null
        // userId.
        return isLogin() && getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(userId);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 is 17.0, which gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 生日（yyyy-MM-dd）到今天的周岁 */
    public static Integer getAge(String birthday) {
        // A value shorter than the ten characters of yyyy-MM-dd is treated as unknown and gives 0.
        if (TextUtils.isEmpty(birthday) || birthday.length() < 10) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(birthday.substring(0, 4));
        int month = Integer.parseInt(birthday.substring(5, 7));
        int day = Integer.parseInt(birthday.substring(8, 10));
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // One year is taken off when this year's birthday is still ahead, either in a later month
        // or later in the same month. For example, a year difference of 30 becomes 29.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is reported as 0.
        return Math.max(age, 0);
    }

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail centre-crops the frame to width by height. OPTIONS_RECYCLE_INPUT
        // recycles the full-size frame it came from.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** 隐藏软键盘 */
    public static void hide(Context context) {
        // Only an Activity has a focused view to take a window token from, so any other context is
        // ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 弹出软键盘 */
    public static void show(Activity activity, EditText editText) {
        // Focus is requested first so the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 打开拨号界面 */
    public static void call(Context context, CharSequence phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
