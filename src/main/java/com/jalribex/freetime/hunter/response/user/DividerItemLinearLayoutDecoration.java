/*
 * Draws a horizontal line under each item of a vertical RecyclerView except the last.
 * getItemOffsets reserves mDividerHeight pixels below each item that is not last, and onDraw fills
 * exactly that gap with mPaint. Both methods use the same isLast test and read the height on every
 * call, so a value passed to setDividerHeight applies the next time RecyclerView calls them.
 */
package com.jalribex.freetime.hunter.response.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalribex.freetime.hunter.R;

/**
 * 竖向列表（LinearLayoutManager）的分隔线：每行下方一条横线，最后一行不画。
 * 两列宫格的间距见view.DividerItemDecoration。
 */
public class DividerItemLinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /** 分隔线高度（像素），默认1 */
    private int mDividerHeight = 1;

    public DividerItemLinearLayoutDecoration(Context context) {
        // The color is fixed here from R.color.line, and there is no setter to change it later.
        mPaint.setColor(context.getResources().getColor(R.color.line));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param dividerHeight 分隔线高度（像素）
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super sets all four offsets to 0, so only bottom is ever non-zero.
        super.getItemOffsets(outRect, view, parent, state);
        if (!isLast(view, parent, state)) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's width inside its left and right padding, not the child's own
        // width.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, where the gap from
            // getItemOffsets begins, and translationY keeps it attached to items that move during
            // animations. Example: bottom 200, margin 8, translation 0 and height 1 fill the rows
            // from 208 to 209.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }

    /**
     * The NO_POSITION check matters because NO_POSITION is -1, which would equal itemCount - 1
     * when the state reports 0 items. A view whose position is unknown, such as one being removed,
     * therefore still gets a line.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
