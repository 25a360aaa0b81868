/*
 * Static helpers for screen and system-bar sizes and for unit conversion. Sizes come either from a
 * passed Context, using the Activity's window when the Context is one, or from the application's
 * resources through MyApplication. Bar heights are read from the framework's dimen resources and
 * fall back to 0. Other helpers build on these: a 16:9 picture height from the screen width, a
 * 42dp title bar, and fitting a view to the status bar.
 */
package com.jalribex.freetime.hunter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalribex.freetime.hunter.application.MyApplication;

/**
 * Describe:UI操作类
 */

public class UiOps {

    //=================================================获取物理尺寸==========================================================================
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();

        // An Activity reports its own window's display metrics, and any other Context asks the
        // window service. If that service is unavailable, the height stays 0 from the fresh
        // DisplayMetrics.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;

            activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        } else {
            WindowManager mWindowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
            if (mWindowManager != null)
                mWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        }
        return localDisplayMetrics.heightPixels;
    }

    //获取屏幕的宽度
    public static int getScreenWidth(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        } else {
            // A non-Activity caller gets the application's window service, not the one from the
            // Context it passed.
            WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        }

        return localDisplayMetrics.widthPixels;
    }

    //获取屏幕的宽度
    public static int getScreenWidth() {
        // Needs no Context because it reads the application's resources.
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    //获取屏幕的高度
    public static int getScreenHeight() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            // Looks up the framework's status_bar_height dimen by name. An id of 0 means it was
            // not found, and the height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            if (resourceId > 0)
                height = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 获取底部导航栏高度
     */

    @SuppressWarnings("deprecation")
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            int navigationId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // An id of 0 makes getDimensionPixelSize throw NotFoundException. That is caught
            // below, so the result stays 0.
            result = resources.getDimensionPixelSize(navigationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    //============================================转换单位==============================================

    public static int dip2px(Context context, float px) {
        // The value is taken as dp through COMPLEX_UNIT_DIP, and adding 0.5 before the int cast
        // rounds it. For example, 10 at density 2.75 gives 27.5 plus 0.5, which is 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int px2sp(float pxValue) {
        float fontScale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font scale, and rounds. 44 px at a
        // scaledDensity of 3.0 gives 14.67 plus 0.5, which becomes 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    //判断系统版本是否满足要求
    //在4.4之后沉浸式效果，意思是应用的内容部分显示在状态栏的下方，由于是沉浸式的，所以现在的状态栏就是透明的
    public static boolean isSupportTranslucentStatus(Context context) {
        // API 19 is Android 4.4, where translucent status bars became available. A status-bar
        // height of 0 also returns false.
        if (UiOps.getStatusBarHeight(context) > 0 && Build.VERSION.SDK_INT >= 19)
            return true;
        else
            return false;
    }

    //设置view在整个屏幕的最上方，占据状态栏
    //在4.4以后使用。4.4以前不支持沉浸式。
    @SuppressWarnings("deprecation")
    //将view的高度设置为状态栏的高度，以便适应状态栏的高度
    public static void fitStatusBar(Context context, View view) {
        if (view == null)
            return;
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params, as it does when inflated inside a parent. Its
        // height becomes the status-bar height, or 0 if that lookup failed.
        params.height = getStatusBarHeight(context);
        view.setLayoutParams(params);
    }

    //判断是否有NavigationBar：既无实体菜单键也无实体返回键
    @SuppressWarnings("deprecation")
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean isMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean isBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device reports neither a permanent menu key nor a back key, as on a
        // phone with on-screen buttons.
        return !isMenu && !isBack;
    }


    /**
     * 获取16:9的长度
     */

    public static int getPicHeight(Context context) {
        // Multiplies before dividing in integer math, so a width of 1080 gives 9720 / 16 = 607,
        // with 607.5 truncated.
        return getScreenWidth(context) * 9 / 16;
    }

    public static int getTitleBarHeight(Context context) {
        // 42dp converted to pixels, which is 126 at density 3.0.
        return dip2px(context, 42);
    }

}
