package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;

/**
 * 会员页横幅（ConvenientBanner）的一页：按图片地址加载，拉伸铺满整条横幅。
 */
public class HomeBannerViewHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // The banner is a thin strip (one eighth of the screen width high), so the whole picture
        // is stretched into it rather than cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into(imageView);
    }
}
