/*
 * RecyclerView adapter for coupon rows. Each row gets a CouponViewHolder built with the click
 * listener current at creation time, and each is bound with its CouponModel and the adapter-wide
 * status.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.huner.CouponModel;

import java.util.List;

/**
 * 优惠卷列表
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    private List<CouponModel> users;
    private Context mContext;
    AdapterItemViewClickListener mClickListener;
    /**
     * Passed unchanged to every row; a status of 0 makes the row's status view visible.
     */
    int mStatus;


    public CouponListAdapter(Context context, List<CouponModel> users,int status) {
        this.mContext = context;
        this.users = users;
        mStatus = status;
    }

    /**
     * Holders receive the listener only when they are created, so it should be set before rows are
     * first laid out; holders made earlier keep the listener they were given.
     */
    public void setItemClickListener(AdapterItemViewClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public void setData(List<CouponModel> orders) {
        this.users = orders;
        notifyDataSetChanged();
    }


    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_coupon_item, null);
        return new CouponViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        if (holder != null)
            holder.setView(mContext, users.get(position),mStatus);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
