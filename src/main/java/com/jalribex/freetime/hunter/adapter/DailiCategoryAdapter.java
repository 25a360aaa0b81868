/*
 * Lists Category entries with image, name, price and a count. The count's meaning is fixed at
 * construction. With isSet it shows getSetNum. Otherwise it shows getNum, and zero is replaced by
 * a sold-out label.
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
import com.jalribex.freetime.hunter.entity.Category;

import java.util.List;

public class DailiCategoryAdapter extends BaseAdapter {
    private List<Category> categories;
    private Context mContext;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean isSet;

    public DailiCategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.mContext = context;

    }

    public DailiCategoryAdapter(Context context, List<Category> categories, boolean isSet) {
        this(context, categories);
        this.isSet = isSet;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Category category = categories.get(position);
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_daili_categroy, null);
            holder = new Holder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_fenlei = (TextView) convertView.findViewById(R.id.tv_fenlei);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Uses the same 160x160 drawable while loading and on failure, so a recycled cell never
        // keeps the previous row's picture.
        Glide.with(mContext).load(category.getImage()).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(holder.ivImage);
        holder.tv_fenlei.setText(category.getCategory());
        holder.tv_price.setText(String.valueOf(category.getPrice()));
        // Every branch sets tv_num, so a recycled row never keeps the previous row's count.
        if (isSet) {
            holder.tv_num.setText(String.valueOf(category.getSetNum()));
        } else {
            // With a stock of 0 the label "已售罄" is shown instead of a number; a stock of 5 shows
            // "5".
            if (category.getNum() == 0) {
                holder.tv_num.setText("已售罄");
            } else {
                holder.tv_num.setText(category.getNum() + "");
            }
        }


        return convertView;
    }

    class Holder {
        ImageView ivImage;
        TextView tv_fenlei;
        TextView tv_price;
        TextView tv_num;
    }
}
