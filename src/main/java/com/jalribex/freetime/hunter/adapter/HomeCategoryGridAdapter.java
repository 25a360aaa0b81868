/*
 * Fills a grid with home-page categories, each cell showing the category name and an icon loaded
 * through Glide. The one-argument constructor leaves the data empty until setData supplies a list.
 * getCount treats a null list as zero cells.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.HomeCategory;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryGridAdapter extends BaseAdapter {

    /**
     * Holds the last bound cell and is reassigned in every getView call.
     */
    Holder mHolder = null;
    private Context mContext;
    private LayoutInflater inflater;
    private List<HomeCategory> data;

    public HomeCategoryGridAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Chains to the one-argument constructor for the context and inflater, then keeps the given
     * list by reference.
     */
    public HomeCategoryGridAdapter(Context context, List<HomeCategory> list) {
        this(context);
        data = list;
    }

    //刷新数据
    public void setData(ArrayList<HomeCategory> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Returns the category itself and is valid only for positions below getCount.
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the cell's XML layout
            // params while leaving it to the grid to add the view.
            convertView = inflater.inflate(R.layout.layout_home_category_item, parent, false);
            mHolder = new Holder();
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        mHolder.tv_title.setText(data.get(position).getClassName());
        // The placeholder and error image share one drawable, so a missing icon still fills the
        // cell.
        Glide.with(mContext).load(data.get(position).getIcon()).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(mHolder.iv_image);
        return convertView;
    }

    class Holder {
        private TextView tv_title;
        private ImageView iv_image;
    }
}
