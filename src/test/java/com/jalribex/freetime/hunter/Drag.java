package com.jalribex.freetime.hunter;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger dragging over a view, as a pull-to-refresh or a pull-up-to-load-more (test helper). */
public final class Drag {
    private Drag() {}

    /** Pulls down by 300 px: a refresh when the content is at its top. */
    public static void down(View view) {
        drag(view, 50, 350);
    }

    /** Pulls up by 300 px: loads more when the content is at its end. */
    public static void up(View view) {
        drag(view, 350, 50);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
        Loop.idleFor(10);
    }
}
