/*
 * Adds spacing around the items of a two-column RecyclerView grid. Every item gets a 5dp bottom
 * gap and items in the first row also get a 5dp top gap. Each column gets 5dp on its outer edge
 * and 2.5dp on its inner edge, so the two inner halves add up to a 5dp gap between the columns.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalribex.freetime.hunter.utils.UiOps;

public class DividerItemDecoration extends RecyclerView.ItemDecoration  {

    Context mContext;
    public DividerItemDecoration(Context context){
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.bottom = UiOps.dip2px(mContext, 5F);

        // The column comes from the parity of the adapter position: position 4 is even, so it is
        // in the left column, and 5 is odd, so it is in the right. A position of -1 (NO_POSITION)
        // gives -1 % 2 == -1 in Java, so it gets no side offsets.
        int pos = itemPosition % 2;

        //左边一列
        if(pos == 0){
            outRect.right = UiOps.dip2px(mContext, 2.5F);
            outRect.left = UiOps.dip2px(mContext, 5F);
        }
        //右边一列
        if(pos == 1){
            outRect.left = UiOps.dip2px(mContext, 2.5F);
            outRect.right = UiOps.dip2px(mContext, 5F);
        }

        //第一行
        if (itemPosition < 2){
            outRect.top = UiOps.dip2px(mContext, 5F);
        }

    }
}
