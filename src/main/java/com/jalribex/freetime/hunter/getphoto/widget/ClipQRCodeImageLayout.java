/*
 * Crop layout whose initClipView builds a ClipView for the base layout through
 * setClipRectImageValue. It passes 240 dp as both of the first two arguments and 3 dp as the
 * stroke. Both dp values are converted to pixels for the current display and rounded by adding 0.5
 * before truncating.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ClipQRCodeImageLayout extends ClipImageLayout {

    public ClipQRCodeImageLayout(Context context) {
        super(context);
    }

    public ClipQRCodeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipQRCodeImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ClipView initClipView(Context context) {
        // At density 3, 3 dp is 9 + 0.5 = 9.5, truncated to 9 px, and 240 dp becomes 720 px.
        int strokeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                getResources().getDisplayMetrics()) + 0.5f);
        int strokeRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f,
                getResources().getDisplayMetrics()) + 0.5f);

        ClipView clipView = new ClipView(context);
        clipView.setClipRectImageValue(strokeRadius, strokeRadius, strokeWidth);
        return clipView;
    }

}
