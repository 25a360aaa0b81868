/*
 * Stand-in for the PhotoView attacher shipped with the RongCloud kit (not the vendor's code): it
 * reports taps on the picture (relative position 0..1) or beside it, and the picture's display
 * rectangle whenever it changes. No pinch zoom.
 */
package io.rong.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnClickListener, View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    private final ImageView mView;
    private OnPhotoTapListener mPhotoTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;
    private float mDownX = Float.NaN;
    private float mDownY = Float.NaN;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        view.setOnTouchListener(this);
        view.setOnClickListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
        update();
    }

    /** Where the picture is drawn inside the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = mView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect;
        if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mView.getImageMatrix().mapRect(rect);
            rect.offset(mView.getPaddingLeft(), mView.getPaddingTop());
        } else {
            rect = new RectF(0, 0, mView.getWidth(), mView.getHeight());
        }
        return rect;
    }

    /** Called by PhotoView when the picture or the view size changes. */
    void update() {
        RectF rect = getDisplayRect();
        if (mMatrixChangeListener != null && rect != null) {
            mMatrixChangeListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mPhotoTapListener == null) {
            return;
        }
        float x = mDownX;
        float y = mDownY;
        mDownX = mDownY = Float.NaN;
        if (Float.isNaN(x)) {
            // A click without a touch (performClick) counts as a tap in the middle of the picture.
            mPhotoTapListener.onPhotoTap(v, 0.5f, 0.5f);
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
            mPhotoTapListener.onPhotoTap(v, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            mPhotoTapListener.onOutsidePhotoTap();
        }
    }
}
