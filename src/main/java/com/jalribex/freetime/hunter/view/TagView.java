/*
 * Lays out its children in rows, wrapping when the next child would pass the available width, and
 * keeps them in a list for single selection. setTagViews replaces the children, gives each a click
 * listener that selects it and reports its index, then applies the initial selection. onMeasure
 * and onLayout walk the children with the same wrapping rule and spacing, so the positions
 * onLayout assigns match the size onMeasure reported.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：标签从左到右排列，一行放不下时换行。单选，点击标签时选中它
 * （View.setSelected，标签的背景可按选中状态变化）并回调其下标。
 */
public class TagView extends LinearLayout {

    private final List<View> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    /** 标签之间的横向与纵向间距（像素） */
    private int mSpacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    /**
     * 放入标签，替换原有标签。
     *
     * @param tagViews 标签，下标即回调的index
     * @param select   初始选中的下标，超出范围则不选
     */
    public void setTagViews(List<View> tagViews, int select) {
        removeAllViews();
        mTags.clear();
        if (tagViews != null) {
            for (final View tag : tagViews) {
                mTags.add(tag);
                addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time in the current list; a view no
                        // longer in it yields -1, which leaves the selection alone but is still
                        // passed to the listener.
                        int index = mTags.indexOf(v);
                        if (index != -1) {
                            setSelect(index);
                        }
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(index);
                        }
                    }
                });
            }
        }
        setSelect(select);
    }

    /**
     * 选中第index个标签，其余取消选中。
     */
    public void setSelect(int index) {
        // Any index outside 0 to size-1, including -1, clears every tag.
        for (int i = 0; i < mTags.size(); i++) {
            mTags.get(i).setSelected(i == index);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag only moves down when the row already holds one, so a tag wider than maxWidth
            // still gets a row to itself. With maxWidth 300, spacing 10 and tags 120 wide: 120,
            // then 120+10+120 = 250, then 250+10+120 = 380 > 300, so the third tag starts row two.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                // The tag does not fit: it starts a new line.
                totalHeight += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is never closed inside the loop, so its height and width are added here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // resolveSize lets the parent's limits win over the content size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Mirrors the test in onMeasure: x already includes the spacing after the previous
            // tag, and x > paddingLeft means the row is not empty.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * 标签点击回调，index为标签下标。
     */
    public interface OnTagClickListener {
        void onTagClick(int index);
    }
}
