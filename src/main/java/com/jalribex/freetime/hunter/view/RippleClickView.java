/*
 * Draws expanding, fading circles where the user touches and reports taps through
 * OnViewClickListener. ACTION_DOWN optionally plays a sound and adds a RippleCircle. ACTION_UP
 * triggers a redraw and the callback. onDraw paints every live circle, then reschedules itself
 * every 50 ms until all circles have grown past their maximum radius and been removed. Each circle
 * computes its radius and alpha from elapsed wall-clock time, so frame timing does not change the
 * animation speed.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.SoundPlayUtils;
import com.jalribex.freetime.hunter.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleClickView extends View {

    private List<RippleCircle> circles = new ArrayList<>();
    private Paint paint;
    private Interpolator mInterpolator = new LinearInterpolator();
    private OnViewClickListener onViewClickListener;
    /**
     * These are static but init fills them from resources on every construction, so all instances
     * share the last computed values.
     */
    private static float RADIUS_MAX;
    private static float RADIUS_INIT;
    private boolean isClickEnable ;
    private static final float ALPHA_MAX = 200;
    private static final float RADIUS_DURATION = 2500;
    private int screenHeight;

    /**
     * The other constructors chain to this one, so each instance runs init and starts with clicks
     * enabled.
     */
    public RippleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.isClickEnable =true;
    }


    public RippleClickView(Context context) {
        this(context, null);
    }


    public RippleClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    private void init(Context context) {
        RADIUS_MAX = WindowUtil.dp2px(getResources(),100);
        RADIUS_INIT = WindowUtil.dp2px(getResources(),15);

        screenHeight=WindowUtil.getWindowHight(context);
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.text_main_pre_text));
    }


    public boolean isClickEnable() {
        return isClickEnable;
    }


    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An explicit iterator lets finished circles be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<RippleCircle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            RippleCircle circle = iterator.next();
            if (circle.getCurrentRadius() < circle.maxRadius) {
                paint.setAlpha(circle.getAlpha());

                canvas.drawCircle(circle.centerX, circle.centerY, circle.getCurrentRadius(), paint);

            } else {
                iterator.remove();
            }
        }
        // The view re-invalidates only while circles remain, so the 50 ms redraw loop stops by
        // itself once the list is empty.
        if (circles.size() > 0) {
            postInvalidateDelayed(50);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.HUNTER_AUDIO)){
                    SoundPlayUtils.play(SoundPlayUtils.Sound.HUNTER);
                }
                float maxRadius = RADIUS_MAX;
                // Duration scales the maximum radius against the screen height. For example, a 300
                // px max radius on a 1920 px tall screen gives (int)(300 / 1920 * 2500) = 390 ms.
                // This is float division because maxRadius is a float.
                circles.add(new RippleCircle(event.getX(), event.getY(), maxRadius, (int) (maxRadius / screenHeight * RADIUS_DURATION)));
                break;
            case MotionEvent.ACTION_UP:

                // Drawing starts here, on release. The circle's clock began at ACTION_DOWN, so a
                // long press uses up part of its duration before it is first drawn.
                invalidate();
                if (onViewClickListener != null) {
                    onViewClickListener.onClick();
                }
                break;
        }

        // Returning false for ACTION_DOWN means the view receives no later events of that gesture,
        // so neither the ACTION_UP branch nor onClick runs for it.
        return isClickEnable;
    }

    class RippleCircle {
        public float centerX;
        public float centerY;
        public float maxRadius;
        private int duration;
        private long mCreateTime = System.currentTimeMillis();

        public RippleCircle(float centerX, float centerY, float maxRadius, int duration) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.maxRadius = maxRadius;
            this.duration = duration;
        }


        public int getAlpha() {
            // The linear interpolator passes the fraction through unchanged, so alpha falls from
            // 200 toward 0. Halfway through, it is 200 * (1 - 0.5) = 100.
            float fraction = (System.currentTimeMillis() - mCreateTime) * 1.0f / duration;
            int alpha = (int) (ALPHA_MAX * (1 - mInterpolator.getInterpolation(fraction)));
            return alpha;
        }

        public float getCurrentRadius() {
            float fraction = (System.currentTimeMillis() - mCreateTime) * 1.0f / duration;
            // The radius grows linearly from RADIUS_INIT toward maxRadius. Once elapsed time
            // reaches duration, the radius reaches maxRadius and onDraw drops the circle.
            float radius = RADIUS_INIT + mInterpolator.getInterpolation(fraction) * (maxRadius-RADIUS_INIT);
            return radius;
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        public void onClick();
    }
}
