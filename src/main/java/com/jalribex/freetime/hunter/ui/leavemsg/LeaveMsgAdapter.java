/*
 * Binds each LeaveListBean of the activity's list to a LeaveMsgViewHolder, and forwards each row's
 * answer button and delete label to the activity's click listener as types 1 and 2 with the row
 * position. The list is held by reference, so both setData and the activity's own changes to that
 * list decide what is displayed.
 */
package com.jalribex.freetime.hunter.ui.leavemsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.leavemsg.LeaveListBean;

import java.util.ArrayList;

public class LeaveMsgAdapter extends RecyclerView.Adapter<LeaveMsgViewHolder> {

    ArrayList<LeaveListBean> mList;
    Context mContext;
    AdapterItemViewClickListener mListener;

    public LeaveMsgAdapter(Context mContext, ArrayList<LeaveListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Swapping the reference and calling notifyDataSetChanged redraws every row; the activity
     * passes back the same list it already shares.
     */
    public void setData(ArrayList<LeaveListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public LeaveMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view group.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leave, null);
        return new LeaveMsgViewHolder(view);
    }

    public void setAdapterClickListener(AdapterItemViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(LeaveMsgViewHolder holder, final int position) {
        if (holder != null) {
            holder.setView(mContext, mList.get(position), mListener);
            holder.answerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClickListener(1, position);
                }
            });
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClickListener(2, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
