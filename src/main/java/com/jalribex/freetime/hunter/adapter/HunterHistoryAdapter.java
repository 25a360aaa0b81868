/*
 * Lists ShootEntity records. Each row shows the creator's image, a start-time line and a
 * member-count line, both lines formatted from string resources. Rows are recycled through a
 * ButterKnife-bound Holder stored as the view's tag, and a null list counts as zero rows.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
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
import com.jalribex.freetime.hunter.entity.ShootEntity;

import java.util.List;

public class HunterHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShootEntity> list;

    /**
     * The entity of the row being bound, replaced on every getView call.
     */
    private ShootEntity entity;

    public HunterHistoryAdapter(Context context, List<ShootEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (list == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hunter_history, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        entity = list.get(position);

        // String.format fills the join_member_history pattern with startNum and then nowNum, so
        // the pattern's placeholders must accept those values in that order.
        holder.tv_detail.setText(String.format(mContext.getResources().getString(R.string.join_member_history), entity.startNum, entity.nowNum));
        holder.tv_time.setText(String.format(mContext.getResources().getString(R.string.hunter_start_time), entity.startTime));

        // The error and placeholder images use the same drawable, so a missing creator image still
        // fills the slot.
        Glide.with(mContext).load(entity.createUserImage).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(holder.ivImage);

        return convertView;
    }

    class Holder {

        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_detail)
        TextView tv_detail;
        @Bind(R.id.iv_image)
        ImageView ivImage;

        /**
         * The views are bound first and then the holder is set as the tag, which lets getView
         * fetch this holder from a recycled view.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
