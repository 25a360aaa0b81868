package com.jalribex.freetime.hunter.map.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.response.map.ShopTypeBean;

import java.util.ArrayList;

/**
 * 地图页店铺分类菜单的宫格适配器：每格显示分类图标和名称，名称用构造时给的颜色。
 * 与adapter.SkillTypeAdapter同一格子布局，数据换成店铺分类ShopTypeBean。
 */
public class SkillTypeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShopTypeBean> types;
    /** 名称文字的颜色资源 */
    private int textColorRes;

    public SkillTypeAdapter(Context context, ArrayList<ShopTypeBean> types, int textColorRes) {
        mContext = context;
        this.types = types;
        this.textColorRes = textColorRes;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_skill_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name.setTextColor(mContext.getResources().getColor(textColorRes));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShopTypeBean type = types.get(position);
        holder.tv_name.setText(type.getName());
        holder.iv_image.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(type.getIcon()).placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into(holder.iv_image);
        return convertView;
    }

    class Holder {
        TextView tv_name;
        ImageView iv_image;
    }
}
