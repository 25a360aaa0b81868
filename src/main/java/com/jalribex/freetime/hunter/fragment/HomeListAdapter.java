/*
 * Shows a list of Skill entries in a RecyclerView, inflating one gv_home_item row per entry and
 * handing each entry, the show-type flag and the click listener to SkillViewHolder.setView for
 * binding. setData swaps in a new backing list and redraws every row.
 */
package com.jalribex.freetime.hunter.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<SkillViewHolder> {

    /**
     * The constructor and setData store this list without copying it, and getItemCount reads its
     * size, so it must not be null once the list is laid out.
     */
    private List<Skill> callList;

    private Context mContext;

    AdapterItemViewClickListener mClickListener;

    private boolean isShowType;

    public HomeListAdapter(Context context,List<Skill> callList){
        this.mContext = context;
        this.callList = callList;
    }

    public void setItemClickListener(AdapterItemViewClickListener listener){
        this.mClickListener = listener;
    }

    public void setShowType(boolean isShow){
        this.isShowType = isShow;
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(ArrayList<Skill> data){
        this.callList = data;
        notifyDataSetChanged();
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item,null);
        return new SkillViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {

        if(holder!=null) {
            // isShowType and the listener are read on every bind, so changing them only affects rows
            // bound afterwards.
            holder.setView(mContext,callList.get(position),isShowType,mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's skill type is reported as the view type, so rows of different types go to
        // separate recycle pools. onCreateViewHolder ignores it and inflates the same layout for
        // each type.
        return callList.get(position).getSkillType();
    }
}
