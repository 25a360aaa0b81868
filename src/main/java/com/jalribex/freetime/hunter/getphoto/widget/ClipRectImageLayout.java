/*
 * Rectangular crop layout whose initClipView builds a ClipView through setClipRectImageValue. It
 * passes the window width minus 50 as both of the first two arguments and a 5 dp stroke converted
 * to pixels.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jalribex.freetime.hunter.utils.WindowUtil;

/**
 * 截取矩形图片
 */
public class ClipRectImageLayout extends ClipImageLayout {

    public ClipRectImageLayout(Context context) {
        super(context);
    }

    public ClipRectImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRectImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ClipView initClipView(Context context) {
        int strokeWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                getResources().getDisplayMetrics()) + 0.5f);

        // This margin is subtracted in raw pixels, unlike the stroke, which is in dp. A value of
        // 1080 from WindowUtil.getWindowWidth gives 1030.
        int clip_margin_rectangle = 50;
        // 获取屏幕宽度
        int strokeRadius = WindowUtil.getWindowWidth(context) - clip_margin_rectangle;

        ClipView clipView = new ClipView(context);
        clipView.setClipRectImageValue(strokeRadius, strokeRadius, strokeWidth);
        return clipView;
    }

}
