/*
 * Stand-in for the com.net.app image helper (not the vendor's code), written from the app's one
 * caller (ViewPagerActivity): getImage fetches a picture with OkHttp (the callback runs on an
 * OkHttp thread), onSaveBitmap stores it as a JPEG in the app's external Pictures folder (or its
 * files folder) and tells the media scanner about it.
 */
package com.net.app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownImage {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void getImage(String url, Callback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public void onSaveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("DownImage", "cannot create " + dir);
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("DownImage", "cannot save " + file, e);
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
}
