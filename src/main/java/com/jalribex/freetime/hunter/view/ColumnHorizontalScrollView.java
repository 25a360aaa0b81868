/*
 * Shows or hides two shade images beside a horizontally scrolling tab row, depending on whether
 * content lies past either edge. setParam stores the views involved and posts a first check. After
 * that, every scroll change and layout pass calls showOrHideShade with the current scroll
 * position. showOrHideShade does nothing until setParam has supplied the content and both shades,
 * and it stops once the stored activity is finishing.
 */
package com.jalribex.freetime.hunter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 顶部分类栏目的横向滚动条。左右两侧的阴影图随滚动位置显示或隐藏：
 * 左边还有内容时显示左阴影，右边还有内容时显示右阴影，栏目全部放得下时两侧都隐藏。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /**
     * Null when setParam received a non-Activity context; the finishing check is then skipped.
     */
    private Activity activity;
    /**
     * Used only by getVisibleWidth's estimate, before this view has a width of its own.
     */
    private int mScreenWidth;
    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;
    private View ll_more;
    private View rl_column;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param activity     所在页面，页面结束后不再更新阴影
     * @param screenWidth  屏幕宽度
     * @param content      栏目项所在的LinearLayout
     * @param leftImage    左侧阴影
     * @param rightImage   右侧阴影
     * @param ll_more      右侧“更多”按钮，占去栏目的可见宽度
     * @param rl_column    整个栏目条
     */
    public void setParam(Context activity, int screenWidth, LinearLayout content, ImageView leftImage,
                         ImageView rightImage, LinearLayout ll_more, RelativeLayout rl_column) {
        // A context that is not an Activity leaves the field null instead of failing the cast.
        this.activity = activity instanceof Activity ? (Activity) activity : null;
        this.mScreenWidth = screenWidth;
        this.ll_content = content;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.ll_more = ll_more;
        this.rl_column = rl_column;
        // The tabs are added after this call, so the shades are set once they are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                showOrHideShade(getScrollX());
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l is the new horizontal scroll offset.
        showOrHideShade(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout changes such as added or removed tabs alter the content width without any scroll,
        // so the shades are rechecked here.
        showOrHideShade(getScrollX());
    }

    /**
     * @param scrollX 当前横向滚动位置
     */
    private void showOrHideShade(int scrollX) {
        if (ll_content == null || leftImage == null || rightImage == null) {
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        int visibleWidth = getVisibleWidth();
        int contentWidth = ll_content.getWidth();
        // visibleWidth is 0 or less when the view has no width and the estimate from the screen
        // width is used up as well.
        if (visibleWidth <= 0 || contentWidth <= visibleWidth) {
            // Everything fits: there is nothing to scroll to on either side.
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        // For example, with content 800 and visible width 300 at scrollX 200, both shades show,
        // since 200 > 0 and 500 < 800. At scrollX 500 the right shade hides, because 800 is not
        // less than 800.
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
    }

    /**
     * 栏目可见宽度：本控件已布局时取自身宽度，否则按屏幕宽度减去“更多”按钮和栏目条的左边距估算。
     */
    private int getVisibleWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        int width = mScreenWidth;
        if (ll_more != null && ll_more.getVisibility() == View.VISIBLE) {
            // Before ll_more is laid out its width is 0, so nothing is subtracted.
            width -= ll_more.getWidth();
        }
        if (rl_column != null) {
            // getLeft is measured in rl_column's parent, which is taken as the left margin of the
            // column bar.
            width -= rl_column.getLeft();
        }
        return width;
    }
}
