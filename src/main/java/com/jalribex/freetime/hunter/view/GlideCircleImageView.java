/*
 * A Glide bitmap transformation that crops the centre square of the source and paints it as a
 * circle on an ARGB_8888 bitmap of that size. transform ignores the requested output size. getId
 * returns the class name, which Glide uses to identify this transformation when caching.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide的圆形裁剪变换：取图片中央的正方形，画成圆形（圆外透明）。
 */
public class GlideCircleImageView extends BitmapTransformation {

    public GlideCircleImageView(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // For example, a 300x200 source gives size 200, x 50 and y 0, which is the square from
        // column 50 to column 249.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap of the same size and config when one is available; when the pool
        // returns null, a new bitmap is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at canvas coordinates; the translation below shifts the
        // source so that the centre square lands at the origin.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // Moves the centre square of the source under the circle.
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float r = size / 2f;
        // A circle centred at (r, r) with radius r touches all four edges of the square, so only
        // the inscribed circle is painted.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Every instance returns the same id, so Glide treats all of them as one transformation
        // when caching.
        return getClass().getName();
    }
}
