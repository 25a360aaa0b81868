/*
 * Shows a camera preview with a drawn scan frame on top and decodes QR codes from preview frames.
 * The host must call onResume and onPause: onResume opens a camera and a decode thread, and the
 * preview starts once both the camera and the surface exist, whichever arrives last. Frames are
 * pulled one at a time with a one-shot callback; each is posted to the decode thread, and a failed
 * decode posts back to the main thread to request the next one. The first success sets mDone, ends
 * the frame loop and reports the result on the main thread.
 */
package com.jalribex.freetime.hunter.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.jalribex.freetime.hunter.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码扫描控件：相机预览加扫描框。onResume打开后置相机开始预览，逐帧交给zxing识别，
 * 识别到一个码后回调OnScannerCompletionListener并停止识别，onPause关闭相机。
 * 设备没有相机时只画扫描框；相机打不开（如未授权）时onResume抛出RuntimeException。
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView mSurfaceView;
    private final ViewfinderView mViewfinderView;
    /**
     * Decode outcomes are posted here so camera calls and listener callbacks happen on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Configured once in the constructor and reset after every frame, so each decode starts fresh.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    private OnScannerCompletionListener mListener;
    private Camera mCamera;
    /**
     * Together with mCamera this decides whether startPreview can actually start.
     */
    private boolean mHasSurface;
    /**
     * True from a successful startPreview until the preview stops; prevents a second start and
     * gates requestFrame.
     */
    private boolean mPreviewing;
    /** 已识别出结果，不再取帧 */
    private boolean mDone;
    /**
     * Created in onResume and quit in onPause; decoding runs here so the main thread is not
     * blocked.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The black background shows before the preview starts and on devices without a camera.
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewfinderView = new ViewfinderView(context);
        // Added after the SurfaceView so the frame overlay draws above the preview.
        addView(mViewfinderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and the reader is given UTF-8 as the character set hint.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mListener = listener;
    }

    /** 扫描框边线颜色 */
    public void setLaserFrameBoundColor(int color) {
        // These setters write the nested view's fields directly and redraw it.
        mViewfinderView.boundColor = color;
        mViewfinderView.invalidate();
    }

    /** 扫描框四角的长度（dp） */
    public void setLaserFrameCornerLength(int lengthDp) {
        mViewfinderView.cornerLength = dp(lengthDp);
        mViewfinderView.invalidate();
    }

    /** 扫描框四角的线宽（dp） */
    public void setLaserFrameCornerWidth(int widthDp) {
        mViewfinderView.cornerWidth = dp(widthDp);
        mViewfinderView.invalidate();
    }

    /** 扫描时在框内由上往下扫过的网格图 */
    public void setLaserGridLineResId(int resId) {
        mViewfinderView.gridResId = resId;
        // Clearing the cached drawable makes getGridDrawable load the new resource on the next
        // draw.
        mViewfinderView.gridDrawable = null;
        mViewfinderView.invalidate();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 打开相机并开始识别。没有相机时什么也不做；打不开时抛出RuntimeException。
     */
    public void onResume() {
        mDone = false;
        // Calling onResume again without onPause keeps the existing camera and decode thread.
        if (mCamera != null) {
            return;
        }
        int cameraId = findBackCamera();
        if (cameraId < 0) {
            // With no camera only the overlay is drawn.
            return;
        }
        // Throws RuntimeException when the camera cannot be opened; nothing else has been created
        // at that point.
        mCamera = Camera.open(cameraId);
        mDecodeThread = new HandlerThread("qrcode-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (mHasSurface) {
            startPreview();
        }
    }

    /**
     * 停止预览，关闭相机和识别线程。
     */
    public void onPause() {
        mViewfinderView.setScanning(false);
        if (mCamera != null) {
            try {
                // Clears any pending one-shot callback before stopping; stopPreview errors are
                // only logged so release still runs.
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
        if (mDecodeThread != null) {
            // Quitting drops decode tasks still queued; a decode already running may still post
            // back, and those posts check mCamera, which is null by then.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    /**
     * Returns the index of the first back-facing camera, 0 when there is none, or -1 when the
     * device has no camera.
     */
    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // Only a front camera: it still reads codes.
        return 0;
    }

    /**
     * Called from both onResume and surfaceCreated; it only proceeds once the camera is open and
     * the preview is not already running.
     */
    private void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            configureCamera();
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            // On failure mPreviewing stays false, so a later surfaceCreated tries again.
            e.printStackTrace();
            return;
        }
        mPreviewing = true;
        mViewfinderView.setScanning(true);
        requestFrame();
    }

    private void configureCamera() {
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        // Uses this view's current size; before layout both are 0 and size selection is skipped,
        // leaving the camera's default preview size.
        int viewLong = Math.max(getWidth(), getHeight());
        int viewShort = Math.min(getWidth(), getHeight());
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && viewShort > 0) {
            // The preview size whose shape is closest to the view, larger ones first on a tie.
            float target = viewLong / (float) viewShort;
            Camera.Size best = null;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int longSide = Math.max(size.width, size.height);
                int shortSide = Math.min(size.width, size.height);
                float diff = Math.abs(longSide / (float) shortSide - target);
                // A size closer by more than 0.01 always wins, even above 1920; the 1920 cap
                // applies only to ties, and the first size always becomes best.
                if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && best != null
                        && size.width * size.height > best.width * best.height && longSide <= 1920)) {
                    best = size;
                    bestDiff = diff;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when supported; otherwise the camera's default mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(getDisplayOrientation());
    }

    /**
     * Combines the camera sensor's orientation with the display rotation, e.g. a back camera at 90
     * with display rotation 0 gives 90, and with rotation 90 gives 0.
     */
    private int getDisplayOrientation() {
        int rotation = Surface.ROTATION_0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        // Surface rotation constants run 0 to 3, so multiplying by 90 gives degrees.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // findBackCamera gives the same index onResume opened, so this reads the camera in use.
        Camera.getCameraInfo(findBackCamera(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera image is mirrored, so its angle is negated; e.g. orientation 270 at
            // rotation 0 gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A one-shot callback delivers a single frame and then unregisters, so each frame must be
     * requested again.
     */
    private void requestFrame() {
        if (mCamera != null && mPreviewing && !mDone) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops frames after a success, after onPause (null handler) or from a camera that has
        // since been replaced.
        if (mDone || data == null || mDecodeHandler == null || camera != mCamera) {
            return;
        }
        // Dimensions come from the current preview size in the sensor's own orientation, which
        // setDisplayOrientation does not change.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    /**
     * 在识别线程上识别一帧（NV21），成功则回到主线程回调，否则再取下一帧。
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The whole frame is decoded, not only the area inside the drawn frame; the NV21
            // luminance plane comes first, so the source reads it directly.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            rawResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // No code in this frame.
        } finally {
            mReader.reset();
        }
        if (rawResult == null) {
            // The next frame is requested from the main thread, where the other camera calls are
            // made.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestFrame();
                }
            });
            return;
        }
        final Result result = rawResult;
        // The thumbnail is built on the decode thread so the main thread only runs the callback.
        final Bitmap barcode = toBitmap(source);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Ignores a result arriving after onPause or after an earlier success.
                if (mDone || mCamera == null) {
                    return;
                }
                // Set before the listener runs, so later frames are dropped even while the
                // listener is working.
                mDone = true;
                mViewfinderView.setScanning(false);
                if (mListener != null) {
                    // Sorts the raw text into a typed result, such as a URI or plain text.
                    ParsedResult parsedResult = ResultParser.parseResult(result);
                    mListener.OnScannerCompletion(result, parsedResult, barcode);
                }
            }
        });
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // A reduced greyscale copy of the luminance data; its size comes from getThumbnailWidth
        // and getThumbnailHeight.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open, so a later surfaceCreated restarts the preview on the same
        // camera.
        mHasSurface = false;
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mPreviewing = false;
        }
        mViewfinderView.setScanning(false);
    }

    /**
     * 扫描框：框外半透明遮罩，框的边线和四角，扫描中网格图由上往下扫过，框下方一行提示。
     */
    private static class ViewfinderView extends View {

        /**
         * About 60 animation frames per second.
         */
        private static final long ANIMATION_DELAY = 16L;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect frame = new Rect();
        int boundColor = Color.WHITE;
        int cornerColor;
        int cornerLength;
        int cornerWidth;
        int gridResId;
        Drawable gridDrawable;
        private boolean scanning;
        /** 网格图下沿到框顶的距离 */
        private int scanOffset;

        ViewfinderView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            cornerLength = (int) (20 * density);
            cornerWidth = (int) (3 * density);
            cornerColor = getResources().getColor(R.color.theme_color);
        }

        void setScanning(boolean scanning) {
            this.scanning = scanning;
            scanOffset = 0;
            invalidate();
        }

        /**
         * Loads lazily; a missing resource sets gridResId to 0 so the lookup is not retried and
         * the fallback line is drawn.
         */
        private Drawable getGridDrawable() {
            if (gridDrawable == null && gridResId != 0) {
                try {
                    gridDrawable = getResources().getDrawable(gridResId);
                } catch (Resources.NotFoundException e) {
                    gridResId = 0;
                }
            }
            return gridDrawable;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            // Worked example: a 1080×1920 view gives side 702, left 189 and top 609 − 117 = 492.
            int side = (int) (Math.min(width, height) * 0.65f);
            int left = (width - side) / 2;
            // A little above the middle, leaving room for the hint below.
            int top = Math.max(0, (height - side) / 2 - side / 6);
            frame.set(left, top, left + side, top + side);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            // The shade is four bands around the frame, leaving the frame itself unpainted.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(boundColor);
            canvas.drawRect(frame, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(cornerColor);
            // Each corner is two filled bars, one horizontal and one vertical, of length l and
            // thickness w, drawn inside the frame.
            int l = cornerLength;
            int w = cornerWidth;
            canvas.drawRect(frame.left, frame.top, frame.left + l, frame.top + w, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + l, paint);
            canvas.drawRect(frame.right - l, frame.top, frame.right, frame.top + w, paint);
            canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + l, paint);
            canvas.drawRect(frame.left, frame.bottom - w, frame.left + l, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - l, frame.left + w, frame.bottom, paint);
            canvas.drawRect(frame.right - l, frame.bottom - w, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - w, frame.bottom - l, frame.right, frame.bottom, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // The hint's baseline sits 30 dp below the frame.
            canvas.drawText("将二维码放入框内，即可自动扫描", width / 2f,
                    frame.bottom + 30 * getResources().getDisplayMetrics().density, paint);

            if (!scanning) {
                return;
            }
            // The grid slides down from the top edge; only the part inside the frame shows.
            int bottom = frame.top + scanOffset;
            Drawable grid = getGridDrawable();
            // Clipping to the frame hides the part of the grid still above it; the canvas is
            // restored afterwards.
            int save = canvas.save();
            canvas.clipRect(frame);
            if (grid != null) {
                // The grid is stretched to side×side with its bottom edge at bottom, so it slides
                // into view from the frame's top.
                grid.setBounds(frame.left, bottom - side, frame.right, bottom);
                grid.draw(canvas);
            } else {
                paint.setColor(cornerColor);
                // Without a grid, a 2-pixel line in the corner colour is drawn between the
                // vertical corner bars.
                canvas.drawRect(frame.left + w, bottom - 2, frame.right - w, bottom, paint);
            }
            canvas.restoreToCount(save);
            // Step of side/120 but at least 2 pixels; e.g. side 702 moves 5 per frame, so one
            // sweep takes 141 frames, about 2.3 s if every frame is on time.
            scanOffset += Math.max(2, side / 120);
            if (scanOffset > side) {
                scanOffset = 0;
            }
            // Each draw schedules the next, but only while scanning, since onDraw returns early
            // otherwise; only the frame area is redrawn.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
