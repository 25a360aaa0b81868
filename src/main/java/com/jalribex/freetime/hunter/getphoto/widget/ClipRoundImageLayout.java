/*
 * Round crop layout whose initClipView builds a ClipView through setClipRoundImageValue with a 120
 * dp radius and a 5 dp stroke. Both are converted to pixels for the current display.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 裁剪成圆形
 */
public class ClipRoundImageLayout extends ClipImageLayout {

    public ClipRoundImageLayout(Context context) {
        super(context);
    }

    public ClipRoundImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRoundImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ClipView initClipView(Context context) {
        int strokeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                getResources().getDisplayMetrics()) + 0.5f);
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2, this gives a
        // 240 px radius and a 10 px stroke.
        int radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f,
                getResources().getDisplayMetrics()) + 0.5f);

        ClipView clipView = new ClipView(context);
        clipView.setClipRoundImageValue(radius, strokeWidth);
        return clipView;
    }

}
