/*
 * Feeds a RecyclerView with skill cards. SkillViewHolder.setView binds each card using the
 * context, the skill, the isShowType flag and the click listener. A flag set through setShowType
 * applies to binds made after it, and setData appends to the current list instead of replacing it.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.fragment.SkillViewHolder;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<SkillViewHolder> {

    private Context mContext;
    private boolean isShowType;
    private List<Skill> callList;
    AdapterItemViewClickListener mClickListener;

    /**
     * This constructor leaves the click listener null, and setView receives it as is.
     */
    public HomeGridAdapter(Context context) {
        mContext = context;
        callList = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so later setData calls also add to the caller's list.
     */
    public HomeGridAdapter(Context context, List<Skill> list, AdapterItemViewClickListener listener) {
        mContext=context;
        callList = list;
        mClickListener=listener;
    }

    public void setShowType(boolean isShowType){
        this.isShowType = isShowType;
    }

    /**
     * Appends rather than replaces. For example, 5 items followed by setData with 10 gives 15, and
     * passing the same page twice duplicates its entries.
     */
    public void setData(List<Skill> list) {
        callList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, null);
        return new SkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position), isShowType, mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each skill's type becomes its view type, so RecyclerView reuses holders only among
        // skills of the same type.
        return callList.get(position).getSkillType();
    }
}
