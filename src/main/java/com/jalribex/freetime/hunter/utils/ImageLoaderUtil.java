/*
 * Loads an image URL into an ImageView with Glide, showing the same default drawable while the
 * image loads and when loading fails.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;

/**
 * 头像加载
 */
public class ImageLoaderUtil {

    /**
     * 用 Glide 加载网络图片，加载中和失败时显示默认图
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160)
                .into(imageView);
    }
}
