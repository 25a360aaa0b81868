/*
 * A ConvenientBanner page holder that loads an image URL into a CENTER_CROP ImageView with Glide,
 * showing the same placeholder drawable while loading and on failure. createView must run before
 * UpdateUI, because it creates the ImageView that UpdateUI fills.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;

/**
 * 首页轮播（ConvenientBanner）的一页：按图片地址加载网络图，居中裁剪铺满。
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Glide.with(context) ties the load to the context given here; the same drawable serves as
        // both placeholder and error image.
        Glide.with(context).load(data).placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into(imageView);
    }
}
