/*
 * Stand-in for MaterialRefreshLayout (com.cjj.MaterialRefreshLayout). Not the library's code: a
 * FrameLayout around its content view (the first child, from XML). Pulling down while the content
 * is at its top calls onRefresh; when load-more is on (setLoadMore), pulling up while the content
 * is at its end, or the content being scrolled to its end, calls onRefreshLoadMore. A spinner
 * shows at the top or bottom until finishRefresh / finishRefreshLoadMore. autoRefresh() and
 * autoRefreshLoadMore() start the same from code. The colour, background and wave settings only
 * style the original's animation and are kept without effect.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final float triggerDistance;
    private final ProgressBar header;
    private final ProgressBar footer;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private int[] progressColors;
    private boolean showProgressBg;
    private boolean waveShow;
    private int state = IDLE;
    private float downY;
    private boolean dragging;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        View content = content();
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            autoRefreshLoadMore();
        }
    };

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        header = spinner(context, Gravity.TOP);
        footer = spinner(context, Gravity.BOTTOM);
    }

    private ProgressBar spinner(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        bar.setTranslationZ(8 * getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setProgressColors(int[] colors) {
        progressColors = colors;
    }

    public void setShowProgressBg(boolean show) {
        showProgressBg = show;
    }

    public void setWaveShow(boolean show) {
        waveShow = show;
    }

    public void autoRefresh() {
        if (state != IDLE) {
            return;
        }
        state = REFRESHING;
        header.setVisibility(VISIBLE);
        post(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    /** Starts loading more as if the user had reached the end of the content. */
    public void autoRefreshLoadMore() {
        // With load-more off this returns quietly, whereas the library throws a RuntimeException
        // from a posted task when load-more has not been turned on.
        if (state != IDLE || !loadMore) {
            return;
        }
        state = LOADING;
        footer.setVisibility(VISIBLE);
        post(() -> {
            if (listener != null) {
                listener.onRefreshLoadMore(this);
            }
        });
    }

    public void finishRefresh() {
        finish(REFRESHING);
    }

    public void finishRefreshLoadMore() {
        finish(LOADING);
    }

    private void finish(int which) {
        if (state == which) {
            state = IDLE;
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
        }
    }

    /** The content view: the child that is not the spinner or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && content() != null) {
            View content = content();
            float dy = event.getY() - downY;
            dragging = (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && loadMore && !content.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && state == IDLE) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > triggerDistance) {
                    autoRefresh();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dy < -triggerDistance) {
                    autoRefreshLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
