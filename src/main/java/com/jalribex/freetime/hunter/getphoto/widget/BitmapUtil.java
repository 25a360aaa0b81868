/*
 * Static helpers that load, downscale, recompress, rotate, write and free bitmaps. getSubmitString
 * chains them. getBitmapFromFilePath decodes with a sample size from calculateInSampleSize and the
 * Builder's bounds, then lowers JPEG quality until the encoding fits max_bitmap_size, then applies
 * EXIF orientation. saveBitmapToFile writes the result and recycleBitmap frees it. outputImage is
 * a separate writer with caller-chosen quality and format that reports success. Builder supplies
 * defaults: an out-of-range quality or a null format or config is ignored, and a zero width or
 * height falls back to max_width_height.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap相关工具类
 */

public class BitmapUtil {

    /**
     * Compared with the decoded outMimeType to decide whether EXIF rotation applies.
     */
    private static final String MIMETYPE_JPEG = "image/jpeg";

    /**
     * 压缩指定图片并保存到输出路径
     *
     * @param filePath 图片文件路径
     * @param outPath 输出文件路径
     */
    public static void getSubmitString(String filePath, String outPath) {
        // A missing source file does nothing, and outPath is left untouched.
        if (new File(filePath).exists()){
            Bitmap bitmap = BitmapUtil.getBitmapFromFilePath(filePath, BitmapUtil.Builder.init().setOutFilePath(outPath));
            BitmapUtil.saveBitmapToFile(bitmap, outPath);
            BitmapUtil.recycleBitmap(bitmap);
        }
    }

    /**
     * 计算压缩系数
     */

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Only the shorter side's ratio is used. For 4000x3000 with 1920x1440 wanted: width >
        // height, so round(3000/1440) = round(2.08) = 2. For 2000x1500 against 1920x1440, the
        // result rounds down to 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

        }
        return inSampleSize;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        /**
         * 1：判断是否空
         */
        if (bitmap == null || bitmap.isRecycled()) {
            // 已经被回收了，或者不存在，就不做任何操作。
            return;
        }
        /**
         * 2：不空就回收
         */
        bitmap.recycle();
        // Only asks the VM to collect; recycle has already released the pixel memory.
        System.gc();
    }

    /**
     * 将一个bitmap对象写成一个Jpeg格式的文件，放于指定的路径下 {@link Bitmap#compress}
     *
     * @param path    指定路径文件
     * @param bitmap  要输出的bitmap对象
     * @param quality 输出质量
     */
    public static boolean outputImage(String path, Bitmap bitmap, int quality) {
        return outputImage(path, bitmap, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 将一个bitmap对象按指定格式写成文件，放于指定的路径下 {@link Bitmap#compress}
     *
     * @param path    指定路径文件
     * @param bitmap  要输出的bitmap对象
     * @param quality 输出质量
     * @param format  输出格式
     */
    public static boolean outputImage(String path, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // Replaces any existing file at path. IO errors are printed, and the caller gets false.
            FileUtil.deleteFile(path);
            fos = new FileOutputStream(path);
            bos = new BufferedOutputStream(fos);
            if (bos != null) {
                bitmap.compress(format, quality, bos);
                bos.flush();
//				 同一份文件，多个流操作，需要各自关闭；
                fos.flush();
            }
            // Returns true whenever no IOException was thrown; compress's own boolean result is
            // not consulted.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block passes both streams to IOUtil.closeAll after either return path.
            IOUtil.closeAll(bos, fos);
        }
    }

    /**
     * 将bitmap以JPEG格式保存到指定路径
     *
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
        // Same write as outputImage but always JPEG at quality 100. IO errors are only printed,
        // and nothing is returned to the caller.
        FileUtil.deleteFile(filePath);
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(fos);
            if (bos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
//				 同一份文件，多个流操作，需要各自关闭；
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeAll(bos, fos);
        }
    }

    /**  文件路径对应压缩时的相关参数，
     *   宽，高最大值，最小值，以及相关压缩格式；
     *
     * @param filePath
     * @return
     */
    public static Bitmap getBitmapFromFilePath(String filePath, Builder builder) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and MIME type without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = builder.getConfig();
        BitmapFactory.decodeFile(filePath, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        String mime = options.outMimeType;

        int mMaxWidth = 0;
        int mMaxHeight = 0;

        // Caps the longer side at the Builder bound and scales the other side to keep the aspect
        // ratio. For 3000x4000 with height bound 1920, the target is 1440x1920.
        // calculateInSampleSize then gives round(3000/1440) = 2.
        if (outHeight > outWidth) {
            mMaxHeight = outHeight > builder.getHeight() ? builder.getHeight() : outHeight;
            mMaxWidth = outWidth * mMaxHeight / outHeight;
        } else {
            mMaxWidth = outWidth > builder.getWidth() ? builder.getWidth() : outWidth;
            mMaxHeight = outHeight * mMaxWidth / outWidth;
        }
        options.inSampleSize = calculateInSampleSize(options, mMaxWidth, mMaxHeight);
        // The second pass allocates downsampled pixels in the Builder's config, RGB_565 by
        // default.
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);

        //把图片状态写成JPEG，同时更改参数是百分之几的压缩
        if (builder.getCompressFormat() == Bitmap.CompressFormat.JPEG) {
            // Encodes at the Builder quality, then drops 5 points and re-encodes while the output
            // exceeds max_bitmap_size. With defaults it tries 100, 95, …, 0 against 307200 bytes.
            // The sampled bitmap is replaced by a decode of the final bytes, so later steps work
            // on the recompressed image.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality_temp = 0;
            bm.compress(Bitmap.CompressFormat.JPEG, builder.getQuality() - quality_temp, baos);
            while (baos.size() > builder.getMax_bitmap_size()) {
                if (builder.getQuality() - quality_temp > 0) {
                    quality_temp = quality_temp + 5;
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, builder.getQuality() - quality_temp, baos);//这里压缩options%，把压缩后的数据存放到baos中，
                } else {
                    break;
                }
            }
            bm.recycle();
            byte[] bytes = baos.toByteArray();
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            IOUtil.closeAll(baos);
        }
        // Rotation is checked only when the original file was decoded as JPEG.
        if (MIMETYPE_JPEG.equals(mime)) {
            int degree = getImgOrientation(filePath);
            // degree holds an EXIF orientation code, not an angle. Values above 1 skip undefined
            // (0) and normal (1).
            if (degree > 1) {
                // 角度旋转
                Matrix matrix = getMatrixByOrientation(degree);
                // After the second decode, options.outWidth and outHeight hold the sampled size,
                // which matches bm because JPEG re-encoding keeps dimensions. The last argument
                // enables filtering while transforming.
                Bitmap rotateBm = Bitmap.createBitmap(bm, 0, 0,
                        options.outWidth, options.outHeight,
                        matrix, true);
                // The unrotated bitmap is freed only when a rotated copy was produced.
                if (rotateBm != null) {
                    BitmapUtil.recycleBitmap(bm);
                    return rotateBm;
                }
            }
        }
        return bm;
    }

    /**
     * 获取JPEG图片的旋转角度
     *
     * @param filePath
     * @return
     */
    private static int getImgOrientation(String filePath) {
        // Stays 0 if EXIF cannot be read, which later skips rotation.
        int degree = 0;
        try {
            ExifInterface mExifReader = new ExifInterface(filePath);
            degree = mExifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Maps an EXIF orientation code to a transform. Undefined, normal and unknown codes give the
     * identity matrix.
     */
    private static Matrix getMatrixByOrientation(int orientation) {
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:  // 左右翻转
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:  // 旋转180度
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:  // 上下翻转
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:  // 顺时针旋转90度并左右翻转
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:  // 顺时针旋转90度
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:  //  逆时针旋转90度并左右翻转
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:   // 逆时针旋转90度
                m.setRotate(270);
                break;
            default:
                break;
        }
        return m;
    }

    /**
     * BitmapUtil 辅助类，作为BitmapUtil输入参数
     */
    public static class Builder {

        /**
         * Default options for getBitmapFromFilePath. Only values in 0..100 replace quality.
         */
        private int quality = 100;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private Bitmap.Config config = Bitmap.Config.RGB_565;
        private int width = 0;
        private int height = 0;
        private int max_width_height = 1920; //最大值
        private int min_bitmap_size = 153600;  // 150 * 1024 150kb
        /**
         * Size in bytes that the JPEG quality loop tries to reach.
         */
        private int max_bitmap_size = 307200;  // 300 * 1024 300kb
        private String outFilePath = null;

        public int getQuality() {
            return quality;
        }

        public Builder setQuality(int quality) {
            if (quality >= 0 && quality <= 100) {
                this.quality = quality;
            }
            return this;
        }

        public Bitmap.CompressFormat getCompressFormat() {
            return compressFormat;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            if (compressFormat != null) {
                this.compressFormat = compressFormat;
            }
            return this;
        }

        public Bitmap.Config getConfig() {
            return config;
        }

        public Builder setConfig(Bitmap.Config config) {
            if (config != null) {
                this.config = config;
            }
            return this;
        }

        public int getWidth() {
            // A width of 0 means "use max_width_height", 1920 by default; getHeight works the same
            // way.
            if (width == 0) {
                return getMax_width_height();
            }
            return width;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public int getHeight() {
            if (height == 0) {
                return getMax_width_height();
            }
            return height;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public int getMax_width_height() {
            return max_width_height;
        }

        public Builder setMax_width_height(int max_width_height) {
            this.max_width_height = max_width_height;
            return this;
        }

        public int getMin_bitmap_size() {
            return min_bitmap_size;
        }

        public Builder setMin_bitmap_size(int min_bitmap_size) {
            this.min_bitmap_size = min_bitmap_size;
            return this;
        }

        public int getMax_bitmap_size() {
            return max_bitmap_size;
        }

        public Builder setMax_bitmap_size(int max_bitmap_size) {
            this.max_bitmap_size = max_bitmap_size;
            return this;
        }


        public String getOutFilePath() {
            return outFilePath;
        }

        public Builder setOutFilePath(String outFilePath) {
            this.outFilePath = outFilePath;
            return this;
        }

        /**
         * Entry point for chained setters, e.g. init().setOutFilePath(path).
         */
        public static Builder init() {
            return new Builder();
        }
    }

}
