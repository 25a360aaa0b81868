/*
 * Draws a dimming layer over the whole view with a centred see-through window, rectangular or
 * circular, outlined by a white border. The two setters store the window size and border width and
 * request a redraw. getClipRect centres that size in the view, capped at the view's own
 * dimensions, and onDraw uses the same rectangle for both the hole and the border, so a caller
 * cropping by getClipRect gets exactly what is shown. Until a setter is called the window has zero
 * size.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框遮罩：整块半透明黑色，中间挖出一个矩形或圆形的透明窗口并描白边，窗口居中。
 * 窗口内就是ClipImageLayout.clip()截取的区域。
 */
public class ClipView extends View {

    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mShadePath = new Path();
    /**
     * Reused by every getClipRect call, so the returned Rect is overwritten by the next call; a
     * caller that keeps it must copy it.
     */
    private final Rect mClipRect = new Rect();

    private int mClipWidth;
    private int mClipHeight;
    /** 圆形窗口的半径，0为矩形窗口 */
    private int mRadius;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setStyle(Paint.Style.FILL);
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
    }

    /**
     * 矩形窗口。
     *
     * @param width       窗口宽（像素）
     * @param height      窗口高（像素）
     * @param strokeWidth 边框宽（像素）
     */
    public void setClipRectImageValue(int width, int height, int strokeWidth) {
        mClipWidth = width;
        mClipHeight = height;
        mRadius = 0;
        mBorderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * 圆形窗口。
     *
     * @param radius      半径（像素）
     * @param strokeWidth 边框宽（像素）
     */
    public void setClipRoundImageValue(int radius, int strokeWidth) {
        // A round window is stored as its square bounding box, e.g. radius 150 gives a 300×300
        // box.
        mRadius = radius;
        mClipWidth = 2 * radius;
        mClipHeight = 2 * radius;
        mBorderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * 窗口在本View中的位置；窗口比View大时截到View之内。
     */
    Rect getClipRect() {
        return getClipRect(getWidth(), getHeight());
    }

    /**
     * 本View为给定大小时窗口的位置（同样大小的兄弟View在本View布局之前就可以取用）。
     */
    Rect getClipRect(int viewWidth, int viewHeight) {
        // Worked example: a 600×600 window in a 500×800 view gives width 500, height 600, left 0,
        // top 100.
        int width = Math.min(mClipWidth, viewWidth);
        int height = Math.min(mClipHeight, viewHeight);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        mClipRect.set(left, top, left + width, top + height);
        return mClipRect;
    }

    /** 是否圆形窗口 */
    boolean isRound() {
        return mRadius > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect clip = getClipRect();
        mShadePath.reset();
        // Even-odd filling leaves the window inside the full-size rectangle unpainted.
        mShadePath.setFillType(Path.FillType.EVEN_ODD);
        mShadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (isRound()) {
            // When the window was capped by the view, the radius comes from the capped width, e.g.
            // 250 for a 500-pixel-wide window.
            mShadePath.addCircle(clip.exactCenterX(), clip.exactCenterY(), clip.width() / 2f, Path.Direction.CW);
        } else {
            mShadePath.addRect(clip.left, clip.top, clip.right, clip.bottom, Path.Direction.CW);
        }
        canvas.drawPath(mShadePath, mShadePaint);
        // A zero stroke width skips the border entirely, because a Paint with width 0 would still
        // draw a hairline.
        if (mBorderPaint.getStrokeWidth() > 0) {
            if (isRound()) {
                canvas.drawCircle(clip.exactCenterX(), clip.exactCenterY(), clip.width() / 2f, mBorderPaint);
            } else {
                canvas.drawRect(clip, mBorderPaint);
            }
        }
    }
}
