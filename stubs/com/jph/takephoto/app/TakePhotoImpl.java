/*
 * The working picker behind the TakePhoto stand-in (not the library's code). Each pick asks the
 * InvokeListener first, then starts the system content picker (ACTION_GET_CONTENT, image/* or
 * video/*, several images when the limit is above 1). On RESULT_OK the chosen Uris (at most the
 * limit) are copied on a worker thread into cacheDir/takephoto/, images re-encoded as JPEG when
 * compression was enabled, and the result is posted to the main thread as takeSuccess (after the
 * activity's own onActivityResult has run); a failed copy gives takeFail, a cancelled pick
 * takeCancel.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_PICK_IMAGE = 0x7A01;
    static final int REQUEST_PICK_VIDEO = 0x7A02;

    private final Activity activity;
    private final TakeResultListener listener;
    private final InvokeListener invokeListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private int limit = 1;

    TakePhotoImpl(Activity activity, TakeResultListener listener, InvokeListener invokeListener) {
        this.activity = activity;
        this.listener = listener;
        this.invokeListener = invokeListener;
    }

    @Override
    public void onPickFromGallery() {
        if (allowed(new Object[0], "onPickFromGallery")) {
            pick("image/*", 1, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onPickMultiple(int limit) {
        if (allowed(new Object[]{limit}, "onPickMultiple", int.class)) {
            pick("image/*", limit, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onPickVideo() {
        if (allowed(new Object[0], "onPickVideo")) {
            pick("video/*", 1, REQUEST_PICK_VIDEO);
        }
    }

    /**
     * showCompressDialog is ignored here, so no progress dialog appears while picked images are
     * compressed; the library shows one when this flag is true.
     */
    @Override
    public TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        return this;
    }

    private boolean allowed(Object[] args, String name, Class<?>... types) {
        try {
            InvokeParam param = new InvokeParam(this, TakePhoto.class.getMethod(name, types), args);
            return invokeListener.invoke(param) != PermissionManager.TPermissionType.WAIT;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pick(String type, int limit, int requestCode) {
        if (limit < 1) {
            listener.takeFail(new TResult(new ArrayList<>()), "已达到可选数量上限");
            return;
        }
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<>()), "没有可用的相册");
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_PICK_VIDEO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            listener.takeFail(new TResult(new ArrayList<>()), "没有选择文件");
            return;
        }
        final List<Uri> picked = new ArrayList<>(uris.subList(0, Math.min(limit, uris.size())));
        final boolean image = requestCode == REQUEST_PICK_IMAGE;
        final CompressConfig config = image ? compressConfig : null;
        new Thread(() -> {
            ArrayList<TImage> images = new ArrayList<>();
            String error = null;
            try {
                for (Uri uri : picked) {
                    images.add(new TImage(copy(uri, image ? "jpg" : "mp4", config).getPath()));
                }
            } catch (IOException | RuntimeException e) {
                error = e.toString();
            }
            final String failure = error;
            mainHandler.post(() -> {
                if (failure == null) {
                    listener.takeSuccess(new TResult(images));
                } else {
                    listener.takeFail(new TResult(images), failure);
                }
            });
        }, "takephoto-copy").start();
    }

    private File copy(Uri uri, String fallbackExtension, CompressConfig config) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String extension = config != null ? "jpg" : extension(uri, fallbackExtension);
        File out = File.createTempFile("pick_", "." + extension, dir);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        }
        if (config != null) {
            compress(out, config);
        }
        return out;
    }

    private String extension(Uri uri, String fallback) {
        String mime = activity.getContentResolver().getType(uri);
        String extension = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        String name = uri.getLastPathSegment();
        if (extension == null && name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            extension = name.substring(name.lastIndexOf('.') + 1);
        }
        return extension != null ? extension : fallback;
    }

    /** Scales the image down to maxPixel (pixel compression) and re-encodes it as JPEG in place. */
    private static void compress(File file, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(file, bounds);
        int max = config.isPixelCompress() && config.getMaxPixel() > 0 ? config.getMaxPixel() : Integer.MAX_VALUE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > max) {
            float scale = max / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.isQualityCompress() ? 80 : 100, os);
        }
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
