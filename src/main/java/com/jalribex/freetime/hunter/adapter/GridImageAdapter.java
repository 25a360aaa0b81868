/*
 * Shows a grid of image thumbnails and opens a full-screen pager at the tapped image. getView
 * loads each thumbnail with Glide and attaches a click listener. On a tap the listener builds a
 * list of every image's URL, preferring the large version, and starts ViewPagerActivity with that
 * list, type 2 and the tapped index.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Image;
import com.jalribex.freetime.hunter.ui.ViewPagerActivity;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Image> images;

    /**
     * Holds the most recently bound cell. It is reassigned on every getView call and only used
     * within that call.
     */
    Holder mHolder = null;

    public GridImageAdapter(Context context,
                            ArrayList<Image> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_grid_image, null);
            mHolder = new Holder();
            mHolder.head = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // The same drawable serves as placeholder and error image, so a broken URL still leaves a
        // filled cell.
        Glide.with(mContext).load(images.get(position).getImage()).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(mHolder.head);
        // A fresh listener is set on every bind so a recycled view always carries the position of
        // its current image.
        mHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                // The list keeps one entry per image in grid order and falls back to the thumbnail
                // URL when the big one is empty, so currIndex still points at the tapped image.
                for (int i = 0; i < images.size(); i++) {
                    if(!TextUtils.isEmpty(images.get(i).getBigImage())) {
                        list.add(images.get(i).getBigImage());
                    }else{
                        list.add(images.get(i).getImage());
                    }
                }
                intent.putExtra("images_array", list);
                intent.putExtra("type", 2);
                intent.putExtra("currIndex", position);
                // The context must be a BaseActivity, because the following cast used for the fade
                // transition throws otherwise.
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(
                        R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        return convertView;
    }

    class Holder {
        ImageView head;
    }
}
