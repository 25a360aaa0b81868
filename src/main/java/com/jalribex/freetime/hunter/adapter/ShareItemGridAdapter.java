/*
 * Fills a share grid from two parallel arrays, an image resource and a label per cell. The cell
 * count comes from the image array, so names must be at least as long as images. flag picks the
 * cell layout: 0 inflates gv_share_item and 1 inflates gv_find_share.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;

public class ShareItemGridAdapter extends BaseAdapter {

    private Context mContext;
    private int[] images;
    private String[] names;
    /**
     * A layout selector, read only when a new cell is inflated.
     */
    private int flag;

    class Holder {
        ImageView iv_share_item;
        TextView tv_share_item;
    }

    public ShareItemGridAdapter(Context mContext, int[] images, String[] names, int flag) {
        this.mContext = mContext;
        this.images = images;
        this.names = names;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            // Both cases build the same Holder and bind the cell at once; they differ only in the
            // layout they inflate.
            switch (flag) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_share_item, null);
                    holder = new Holder();
                    holder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
                    holder.tv_share_item = (TextView) convertView.findViewById(R.id.tv_share_item);
                    holder.iv_share_item.setBackgroundResource(images[position]);
                    holder.tv_share_item.setText(names[position]);
                    convertView.setTag(holder);
                    break;

                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_find_share, null);
                    holder = new Holder();
                    holder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
                    holder.tv_share_item = (TextView) convertView.findViewById(R.id.tv_share_item);
                    holder.iv_share_item.setBackgroundResource(images[position]);
                    holder.tv_share_item.setText(names[position]);
                    convertView.setTag(holder);
                    break;

                default:
                    break;
            }
        } else {
            // A recycled cell keeps its holder but gets the image and label for the new position.
            holder = (Holder) convertView.getTag();
            holder.iv_share_item.setBackgroundResource(images[position]);
            holder.tv_share_item.setText(names[position]);
        }
        return convertView;
    }
}
