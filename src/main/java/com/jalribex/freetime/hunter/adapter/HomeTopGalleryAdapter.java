/*
 * Supplies image views for a looping banner gallery. With more than one URL the count is
 * Integer.MAX_VALUE and each position maps to a URL by position modulo the list size, so swiping
 * never reaches an end. A view passed back as an ImageView is reused, and Glide loads each URL
 * into it with the same placeholder and error drawable.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.jalribex.freetime.hunter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图（AutoGallery）的适配器。多于一张图时条目数取极大值，位置对图片数取模，可无限循环滑动。
 */
@SuppressWarnings("deprecation")
public class HomeTopGalleryAdapter extends BaseAdapter {

    private RequestManager mGlide;
    private Context mContext;
    /** 每张图的高度（像素），宽度占满Gallery */
    private int mHeight;
    private List<String> mLists = new ArrayList<>();

    public HomeTopGalleryAdapter(RequestManager glide, Context context, int height) {
        mGlide = glide;
        mContext = context;
        mHeight = height;
    }

    public List<String> getmLists() {
        return mLists;
    }

    public void setmLists(ArrayList<String> lists) {
        // The given list is stored by reference rather than copied, so the caller's later edits
        // show after the next data-set change notice.
        mLists = lists == null ? new ArrayList<String>() : lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A single image does not loop.
        return mLists.size() > 1 ? Integer.MAX_VALUE : mLists.size();
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 URLs, position 7 gives 7 % 3 = 1, which is the second URL.
        return mLists.get(position % mLists.size());
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids stay distinct even when the same URL appears more
        // than once.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width fills the gallery and the height is fixed at mHeight when the view is
            // created.
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        }
        String url = mLists.get(position % mLists.size());
        mGlide.load(url).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(imageView);
        return imageView;
    }
}
