/*
 * Keeps one process-wide stack of activities and removes destroyed ones each time a new activity
 * is pushed.
 */
package com.jalribex.freetime.hunter.application;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 添加Activity到栈；已销毁的先移除
     */
    public void addActivity(Activity activity) {
        // Walking from the top down keeps the remaining indices valid while entries are removed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }
}
