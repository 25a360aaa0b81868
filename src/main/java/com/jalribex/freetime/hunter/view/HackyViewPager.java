/*
 * A ViewPager whose touch-interception and touch-handling calls catch IllegalArgumentException
 * from the superclass and report the event as unhandled. This keeps a pinch-zoom page inside the
 * pager from crashing it.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片用的ViewPager。缩放手势里手指抬起时ViewPager可能因指针下标失效抛出
 * IllegalArgumentException，这里吞掉该异常，让图片缩放不致崩溃。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range during a pinch: the event is left to the page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false tells the parent that the pager did not consume this event.
            return false;
        }
    }
}
