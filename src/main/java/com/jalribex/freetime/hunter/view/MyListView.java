/*
 * A ListView that always measures with an AT_MOST height of Integer.MAX_VALUE >> 2 instead of the
 * parent's height spec. Its measured height therefore covers every item, and scrolling is left to
 * the enclosing ScrollView.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部条目的高度测量，放在ScrollView里时整表展开。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec can carry makes ListView measure every item.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width spec passes through unchanged, so items are
        // still laid out at the parent's width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
