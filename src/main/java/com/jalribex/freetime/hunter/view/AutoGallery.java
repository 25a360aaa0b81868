/*
 * Turns a Gallery into an auto-advancing carousel. start posts a runnable on the main looper that
 * selects the next position every INTERVAL unless a finger is down, and the runnable re-posts
 * itself while running is true. stop and detaching remove the pending turn, and reattaching posts
 * it again if the gallery is still running. onTouchEvent keeps the touching flag up to date, and
 * onFling turns any fling into a single D-pad step. setLength reads getCount, so it needs the
 * adapter to be set first.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自动轮播的Gallery。适配器按无限循环提供条目（位置对图片数取模），start后每隔几秒切到下一张，
 * 手指按住时暂停，一次快速滑动只翻一张。
 */
@SuppressWarnings("deprecation")
public class AutoGallery extends Gallery {

    /** 自动翻页间隔（毫秒） */
    private static final long INTERVAL = 4000;

    /**
     * A main-looper handler, so turns run on the UI thread whoever calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 实际图片数 */
    private int length;
    /**
     * Set by start and cleared by stop; onAttachedToWindow checks it to resume turning after the
     * view is reattached.
     */
    private boolean running;
    private boolean touching;

    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int next = getSelectedItemPosition() + 1;
            // With no selection, getSelectedItemPosition is -1, so next is 0 and the next > 0 test
            // skips the turn. A turn is also skipped while touched, with one image or fewer, or
            // past the adapter's last position. The runnable still re-posts below, so turning
            // resumes once the condition clears.
            if (!touching && length > 1 && next > 0 && next < getCount()) {
                // Selects the next page directly. Gallery's own scroll animation re-posts itself
                // until its clock moves on, which never happens under a paused test looper.
                setSelection(next);
            }
            // Always re-posted, so a skipped turn only delays the carousel by one interval.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoGallery(Context context) {
        super(context);
    }

    public AutoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置实际图片数，并选中中间一段的第一张，使左右都能继续滑动。
     */
    public void setLength(int length) {
        this.length = length;
        int count = getCount();
        if (length > 1 && count > length) {
            // For example, count 1000 and length 3 give middle 500; 500 % 3 is 2, so position 498
            // is selected, and 498 % 3 is 0.
            int middle = count / 2;
            // Rounded down to a multiple of length so the real index of the selection is 0.
            setSelection(middle - middle % length);
        } else if (count > 0) {
            setSelection(0);
        }
    }

    /** 开始自动播放 */
    public void start() {
        // Prevents a second pending runnable, which would make the pages turn twice as often.
        if (running) {
            return;
        }
        running = true;
        mHandler.postDelayed(mTurnRunnable, INTERVAL);
    }

    /** 停止自动播放 */
    public void stop() {
        running = false;
        mHandler.removeCallbacks(mTurnRunnable);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // One page per fling, in the direction of the swipe.
        int keyCode;
        // A finger moving right asks for the previous page (DPAD_LEFT). Any other direction, or a
        // missing event, moves to the next page.
        if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Consuming the fling stops Gallery's own momentum scroll, so one fling never moves more
        // than one page.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing first leaves exactly one pending turn even if a post survived detaching.
            mHandler.removeCallbacks(mTurnRunnable);
            mHandler.postDelayed(mTurnRunnable, INTERVAL);
        }
    }
}
