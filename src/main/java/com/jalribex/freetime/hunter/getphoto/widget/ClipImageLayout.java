/*
 * Lets a user frame part of a picture inside a window and get that part back at the decoded
 * picture's resolution. The layout stacks an inner image view under a clip view supplied by the
 * subclass. setImageSrc decodes a file or content URI and hands it to the image view. The decode
 * is downsampled and turned upright from EXIF when a file path is known. The image view keeps one
 * matrix of uniform scale plus translation. It fits that matrix once both a picture and a size
 * exist, and after every pinch or drag it shifts the picture back so the window stays covered.
 * clip() inverts that matrix to map the window onto bitmap pixels.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪布局：下层是可拖动、双指缩放的图片，上层是子类给出的ClipView遮罩。
 * 图片始终盖满裁剪窗口，clip()按原图分辨率截出窗口内的部分。
 */
public abstract class ClipImageLayout extends RelativeLayout {

    /** 载入图片的最长边上限（像素） */
    private static final int MAX_DECODE_SIZE = 2048;
    /** 相对“刚好盖满窗口”的最大放大倍数 */
    private static final float MAX_SCALE_TIMES = 4f;

    /**
     * Lower layer, which holds the picture and its transform.
     */
    private ClipZoomImageView mZoomImageView;
    /**
     * Upper layer, whose getClipRect gives the window in view coordinates for both fitting and
     * cutting.
     */
    private ClipView mClipView;

    /**
     * Each constructor goes through init, so the two layers exist whichever way the layout is
     * inflated.
     */
    public ClipImageLayout(Context context) {
        super(context);
        init(context);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Black shows wherever the picture does not reach, for example before an image is set.
        setBackgroundColor(Color.BLACK);
        mZoomImageView = new ClipZoomImageView(context);
        // Called from the constructor, so fields the subclass assigns in its own constructor or
        // initializers are not set yet inside initClipView.
        mClipView = initClipView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image view is added before the clip view, so the clip view draws on top and receives
        // touches first.
        addView(mZoomImageView, lp);
        addView(mClipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 子类给出裁剪框（矩形、圆形等）。在构造时调用。
     */
    protected abstract ClipView initClipView(Context context);

    /**
     * 载入要裁剪的图片：file://、content://或不带scheme的文件路径。载入失败时不显示图片。
     */
    public void setImageSrc(Uri uri) {
        // A failed decode passes null, which clears the picture and leaves touches unhandled by
        // the image view.
        mZoomImageView.setSource(decode(uri));
    }

    /**
     * 截出裁剪窗口内的图片。没有图片时截取窗口内的屏幕内容。
     */
    public Bitmap clip() {
        // The window is computed for the image view's current size, the same rule fitIfReady and
        // applyMatrix use, so all three agree on its position.
        Rect clip = new Rect(mClipView.getClipRect(mZoomImageView.getWidth(), mZoomImageView.getHeight()));
        Bitmap source = mZoomImageView.getSource();
        // With no picture or an empty window, the method falls back to a screen grab, which in the
        // empty case is a 1×1 bitmap.
        if (source == null || clip.isEmpty()) {
            return clipFromScreen(clip);
        }
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, also falls back to the
        // screen grab.
        if (!mZoomImageView.getImageMatrix().invert(inverse)) {
            return clipFromScreen(clip);
        }
        RectF rect = new RectF(clip);
        // Maps the window from view coordinates back into bitmap pixels. At scale 0.5 with a shift
        // of -100, a window edge at x=100 maps to (100+100)/0.5 = 400.
        inverse.mapRect(rect);
        // Left and top are kept inside the bitmap, and right and bottom are kept at least one
        // pixel past them, so the cut is never empty or out of range even after rounding at an
        // edge.
        int left = clamp(Math.round(rect.left), 0, source.getWidth() - 1);
        int top = clamp(Math.round(rect.top), 0, source.getHeight() - 1);
        int right = clamp(Math.round(rect.right), left + 1, source.getWidth());
        int bottom = clamp(Math.round(rect.bottom), top + 1, source.getHeight());
        Bitmap result = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        // Bitmap.createBitmap can return the source object itself when the rectangle spans all of
        // it.
        if (result == source) {
            // The caller recycles the result, so it must not be the bitmap still on screen.
            result = source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), false);
        }
        return result;
    }

    /**
     * Paints the image view into a bitmap the size of the window, with the canvas shifted so the
     * window's top-left lands at 0,0; the result is at screen resolution, not bitmap resolution.
     */
    private Bitmap clipFromScreen(Rect clip) {
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1.
        int width = Math.max(1, clip.width());
        int height = Math.max(1, clip.height());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-clip.left, -clip.top);
        mZoomImageView.draw(canvas);
        return bitmap;
    }

    /**
     * When min is above max, min wins: clamp(5, 10, 8) gives 10.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private Bitmap decode(Uri uri) {
        // A null URI decodes to null, so the image view ends up with no picture.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String filePath = null;
        // Without a scheme, the whole string is treated as a file path; file URIs use their path.
        // Any other scheme, such as content, leaves filePath null and is read through the
        // ContentResolver.
        if (scheme == null) {
            filePath = uri.toString();
        } else if ("file".equals(scheme)) {
            filePath = uri.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels; decodeStream opens
        // a fresh stream for each pass.
        options.inJustDecodeBounds = true;
        decodeStream(uri, filePath, options);
        // An unreadable or non-image source leaves the dimensions at zero or below and yields
        // null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample size doubles until the longest side fits in 2048: for 5000×3000, 5000 and
        // 2500 are too big, and 5000/4 = 1250 fits, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeStream(uri, filePath, options);
        // Content URIs have no file path, so they skip the EXIF step and are returned as decoded.
        if (bitmap == null || filePath == null) {
            return bitmap;
        }
        // Camera photos are stored sideways with the turn kept in EXIF.
        int degree = readDegree(filePath);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // A new bitmap is drawn through the rotation, with filtering on; a 90 or 270 degree turn
        // swaps its width and height.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The original is recycled only when a distinct bitmap came back, so the returned one is
        // never recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private Bitmap decodeStream(Uri uri, String filePath, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = filePath != null ? new FileInputStream(filePath) : getContext().getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including when it was never opened and is still
            // null.
            IOUtil.closeAll(in);
        }
    }

    /**
     * Only the three plain rotations map to 90, 180 or 270 degrees; mirrored orientations, a
     * missing tag or a read error all give 0, leaving the bitmap as decoded.
     */
    private static int readDegree(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 可拖动、双指缩放的图片。图片变换保持盖满裁剪窗口：缩小不小于刚好盖满，拖动不露出窗口边。
     */
    private class ClipZoomImageView extends ImageView {

        /**
         * The single working transform. It is only reset, scaled uniformly and translated, never
         * rotated, which getScale relies on.
         */
        private final Matrix mMatrix = new Matrix();
        /**
         * Scratch array for reading matrix values, reused to avoid allocating on each pinch step.
         */
        private final float[] mValues = new float[9];
        private final ScaleGestureDetector mScaleDetector;
        private Bitmap mSource;
        /** 刚好盖满裁剪窗口的缩放比例 */
        private float mMinScale = 1f;
        /**
         * Set when the picture or the view size changes and cleared after a fit, so fitting waits
         * until a picture and a nonzero size both exist.
         */
        private boolean mNeedFit;
        /**
         * mLastX and mLastY hold the finger centroid from the previous event, in view coordinates.
         */
        private float mLastX;
        private float mLastY;
        /**
         * The finger count of the last handled event; 0 after up or cancel, so the next touch
         * always re-anchors.
         */
        private int mLastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            // Matrix scale type is what makes setImageMatrix take effect instead of a built-in
            // fit.
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Without a picture there is nothing to scale; the event is still consumed.
                    if (mSource == null) {
                        return true;
                    }
                    float scale = getScale();
                    float factor = detector.getScaleFactor();
                    // The new scale is clamped between the cover-fit scale and 4 times it, and the
                    // factor is then recomputed. With a minimum of 0.5, a scale of 1.8 and a pinch
                    // of 1.5, the target 2.7 becomes 2.0 and the applied factor becomes 2.0/1.8 ≈
                    // 1.11.
                    float target = Math.max(mMinScale, Math.min(mMinScale * MAX_SCALE_TIMES, scale * factor));
                    factor = target / scale;
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Scaling around the fingers can pull an edge inside the window, so the
                    // translation is corrected right after.
                    applyMatrix();
                    return true;
                }
            });
        }

        void setSource(Bitmap bitmap) {
            mSource = bitmap;
            setImageBitmap(bitmap);
            // Setting a picture always asks for a refit; if the view has no size yet,
            // onSizeChanged does the fit later.
            mNeedFit = true;
            fitIfReady();
        }

        Bitmap getSource() {
            return mSource;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Any resize refits the picture, which drops the user's zoom and pan.
            super.onSizeChanged(w, h, oldw, oldh);
            mNeedFit = true;
            fitIfReady();
        }

        /**
         * 图片按刚好盖满窗口的比例缩放，并与窗口中心对齐。
         */
        private void fitIfReady() {
            if (!mNeedFit || mSource == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            Rect clip = new Rect(mClipView.getClipRect(getWidth(), getHeight()));
            // An empty window falls back to the whole view, so the scale is never computed from a
            // zero-size target.
            if (clip.isEmpty()) {
                clip = new Rect(0, 0, getWidth(), getHeight());
            }
            float bw = mSource.getWidth();
            float bh = mSource.getHeight();
            // The larger of the two ratios makes both sides cover the window. For a 2000×1000
            // bitmap and a 600×600 window, max(0.3, 0.6) = 0.6, giving a 1200×600 image.
            mMinScale = Math.max(clip.width() / bw, clip.height() / bh);
            mMatrix.reset();
            mMatrix.postScale(mMinScale, mMinScale);
            // The scaled picture is centred on the window: in the example above it is shifted left
            // by 600 minus the window's centre x.
            mMatrix.postTranslate(clip.exactCenterX() - bw * mMinScale / 2f, clip.exactCenterY() - bh * mMinScale / 2f);
            setImageMatrix(mMatrix);
            mNeedFit = false;
        }

        private float getScale() {
            mMatrix.getValues(mValues);
            // The X scale equals the overall zoom only because the matrix never holds rotation or
            // uneven scale.
            return mValues[Matrix.MSCALE_X];
        }

        /**
         * 修正平移，使图片四边都不进到窗口之内，然后应用变换。
         */
        private void applyMatrix() {
            // mSource must be non-null here, because its size is read; both callers check for it
            // first.
            Rect clip = mClipView.getClipRect(getWidth(), getHeight());
            RectF bounds = new RectF(0, 0, mSource.getWidth(), mSource.getHeight());
            mMatrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            // On each axis, at most one edge is moved back. When the left edge sits inside the
            // window, the picture is shifted left; otherwise, if the right edge sits inside, it is
            // shifted right. For example, left 120 against a window at 100 gives dx = -20.
            if (bounds.left > clip.left) {
                dx = clip.left - bounds.left;
            } else if (bounds.right < clip.right) {
                dx = clip.right - bounds.right;
            }
            // Same rule vertically: a top edge inside the window wins over a bottom edge inside
            // it.
            if (bounds.top > clip.top) {
                dy = clip.top - bounds.top;
            } else if (bounds.bottom < clip.bottom) {
                dy = clip.bottom - bounds.bottom;
            }
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false leaves touches to other views while there is no picture.
            if (mSource == null) {
                return false;
            }
            // Every event reaches the scale detector, so a pinch and a drag can act in the same
            // gesture.
            mScaleDetector.onTouchEvent(event);
            // Dragging follows the centre of all fingers, so adding or lifting one does not jump.
            int pointerCount = event.getPointerCount();
            float x = 0;
            float y = 0;
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // When the finger count changes, the anchor is moved to the new centroid without
            // moving the picture. This covers the first touch, an added finger, or a lifted one,
            // which shows up as a smaller count on the next event.
            if (pointerCount != mLastPointerCount) {
                mLastX = x;
                mLastY = y;
                mLastPointerCount = pointerCount;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The picture moves by the change in centroid, then is snapped back so the
                    // window stays covered.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    applyMatrix();
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the count makes the next gesture start from its own first position
                    // instead of the previous gesture's last one.
                    mLastPointerCount = 0;
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
