/*
 * A GridView that always measures with an AT_MOST height of Integer.MAX_VALUE >> 2 instead of the
 * parent's height spec. Its measured height therefore covers every row, and scrolling is left to
 * the enclosing container.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，放在ScrollView或ViewPager页里时显示所有格子。
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec can carry makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width spec passes through unchanged, so the column
        // layout still follows the parent's width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
