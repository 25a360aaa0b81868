/*
 * Saves bitmaps as PNG files, gets a video's first frame and renders a layout into a bitmap. Both
 * saveBmpToSd overloads go through save, which creates the folder and writes name.png and returns
 * the file or null. The Context overload then tells the media scanner about that file.
 * getViewBitmap measures and lays out a view that has no size yet before drawing it.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.jalribex.freetime.hunter.media.VideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、视频首帧和控件截图
 */
public class BitmapUtil {

    /**
     * 保存图片的目录（与下载目录相同）
     */
    public static String getVideoImageDir() {
        return DownloadUtil.getInstance().getFilePath();
    }

    /**
     * 本地视频的首帧；取不到时用系统缩略图，都没有时为 null
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = VideoUtils.getVideoThumbnail(videoPath);
        if (bitmap == null) {
            // The system thumbnail is centre-cropped to 480 by 480.
            bitmap = CommonUtils.getVideoThumbnail(videoPath, 480, 480,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }

    /**
     * 控件当前内容的截图；还没有布局过的控件先按内容测量
     */
    public static Bitmap getViewBitmap(LinearLayout view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // An UNSPECIFIED spec lets the view take the size its content wants, so a layout never
            // attached to a window still gets real dimensions.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
        // for example an empty layout measured at 0 wide.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
                Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把图片存为 dir/name.png；图片为空或写入失败时只记日志
     */
    public static void saveBmpToSd(Bitmap bitmap, String name, String dir) {
        save(bitmap, name, dir);
    }

    /**
     * 同上，存好后通知相册扫描这个文件
     */
    public static void saveBmpToSd(Context context, Bitmap bitmap, String name, String dir) {
        File file = save(bitmap, name, dir);
        if (file != null) {
            // Only a file that save actually wrote is announced to the scanner.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    private static File save(Bitmap bitmap, String name, String dir) {
        if (bitmap == null || dir == null) {
            LogUtil.e("BitmapUtil", "没有可保存的图片或目录");
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // If the folder cannot be made, opening the stream below throws, and save logs the
            // error and returns null.
            folder.mkdirs();
        }
        File file = new File(folder, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality value 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "保存图片失败: " + e);
            return null;
        } finally {
            // The stream is closed in finally so the file handle is freed on both success and
            // failure. Close errors are dropped because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
