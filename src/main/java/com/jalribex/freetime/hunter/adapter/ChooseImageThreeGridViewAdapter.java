/*
 * Backs a grid of image thumbnails, loading each string path or URL with Glide into a square cell.
 * Three cells fill the window width less 30dp. In select mode a trailing add-photo cell is
 * appended until the list holds maxNum entries. Each image cell also shows a delete button that
 * removes its entry from the held list and redraws. Outside select mode the cells only display
 * images. setList and the constructors keep the caller's list object, so deletions also change
 * that list.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.utils.WindowUtil;

import java.util.List;

/**
 * 封装的选择图片
 */

public class ChooseImageThreeGridViewAdapter extends BaseAdapter {

    private Context mContext;

    private int width;

    private List<String> list;

    private int maxNum;
    private GridView grid;
    private boolean isSelect;

    public ChooseImageThreeGridViewAdapter(Context context, GridView grid, int max) {
        this.mContext = context;
        maxNum = max;
        this.grid = grid;
        // Cell side in pixels is (window width − 30dp) / 3 with integer division; for a 1080px
        // window where dp2px gives 90px, that is (1080 − 90) / 3 = 330px.
        width = (WindowUtil.getWindowWidth(mContext) - WindowUtil.dp2px(mContext.getResources(), 30)) / 3;
    }

    public ChooseImageThreeGridViewAdapter(Context context, List<String> list, GridView grid, int max) {
        this(context, grid, max);
        this.list = list;
    }

    public ChooseImageThreeGridViewAdapter(Context context, List<String> list, GridView grid, int max, boolean isSelect) {
        this(context, grid, max);
        this.list = list;
        this.isSelect = isSelect;
    }

    /**
     * Does not redraw, so the caller must call notifyDataSetChanged afterwards for the add cell
     * and delete buttons to change; the same holds for setMaxNum.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells. Outside select mode the count equals the list size. In select
        // mode one extra slot is added for the add-photo cell unless the size already equals
        // maxNum; with maxNum 9, four images give 5 cells and nine give 9.
        if (list != null)
            return !isSelect || list.size() == maxNum ? list.size() : list.size() + 1;
        return 0;

    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Each cell view is inflated once and its Holder is kept in the view tag, so recycled
        // views skip the findViewById lookups.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
            // Fixes every cell to the computed square size, whatever the layout file declares.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every branch sets the delete button's visibility explicitly because a recycled view may
        // still carry the previous cell's state.
        if (!isSelect) {
            holder.iv_del.setVisibility(View.GONE);

            Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(holder.iv_image);
        } else {
            // The position equal to the list size is the extra slot counted by getCount, so it
            // shows the add-photo drawable instead of reading the list.
            if (position == list.size()) {
                holder.iv_del.setVisibility(View.GONE);

                Glide.with(mContext).load(R.drawable.icon_addphoto_n).into(holder.iv_image);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(holder.iv_image);
                // The listener is replaced on each bind and captures this cell's position;
                // removing an entry shifts later entries down, and the redraw rebinds every cell
                // with its new position.
                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(position);
                        ChooseImageThreeGridViewAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }


        return convertView;
    }

    class Holder {
        ImageView iv_image;
        ImageView iv_del;
    }

}
