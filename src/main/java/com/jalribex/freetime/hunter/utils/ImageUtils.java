/*
 * Reads a photo's EXIF orientation and, when it is not normal, has the getphoto BitmapUtil rewrite
 * the file at its own path.
 */
package com.jalribex.freetime.hunter.utils;

import android.media.ExifInterface;

import com.jalribex.freetime.hunter.getphoto.widget.BitmapUtil;

import java.io.File;

/**
 * 拍照图片的方向处理
 */
public class ImageUtils {

    /**
     * 按 EXIF 方向把照片转正并写回原文件（同时按 BitmapUtil 的默认尺寸压缩）。
     * 本来就是正的直接返回 true；读写失败返回 false。
     */
    public static boolean rotateImage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String path = file.getAbsolutePath();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // UNDEFINED (0) and NORMAL (1) need no work, and every rotated or flipped orientation
            // value is above 1.
            if (orientation <= ExifInterface.ORIENTATION_NORMAL) {
                return true;
            }
            BitmapUtil.getSubmitString(path, path);
            // Success is judged only by the file still existing and being non-empty after the
            // rewrite.
            return file.exists() && file.length() > 0;
        } catch (Exception e) {
            LogUtil.e("ImageUtils", "图片旋转失败: " + e);
            return false;
        }
    }
}
