/*
 * Shows DescriptionEntity items as rows, each with an optional title, optional content and a large
 * image. The Holder binds its fields through ButterKnife and stores itself in the view tag, which
 * getView reads back for recycled rows. A null list counts as zero rows.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.DescriptionEntity;

import java.util.List;

public class DetailDescAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Overwritten on every getView call, so it is only meaningful within that call.
     */
    private DescriptionEntity entity;

    private List<DescriptionEntity> list;

    public DetailDescAdapter(Context context, List<DescriptionEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        return list.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_desc, null);
            // The Holder constructor both binds the fields and sets the tag, which is what lets
            // the else branch read it back from a recycled view.
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        entity = list.get(position);

        // An empty or null title hides its view. The else branch sets VISIBLE again because a
        // recycled row may have hidden it; content follows the same rule.
        if (TextUtils.isEmpty(entity.title)) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(entity.title);

        }
        if (TextUtils.isEmpty(entity.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(entity.content);
        }


        // Uses the 640x640 drawable while loading and on failure, so a recycled row does not keep
        // the previous image.
        Glide.with(mContext).load(entity.bigImage).error(R.drawable.img_load_640x640).placeholder(R.drawable.img_load_640x640).into(holder.ivImage);
        return convertView;
    }

    class Holder {

        @Bind(R.id.iv_image)
        ImageView ivImage;

        @Bind(R.id.tv_title)
        TextView tv_title;

        @Bind(R.id.tv_content)
        TextView tv_content;

        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
