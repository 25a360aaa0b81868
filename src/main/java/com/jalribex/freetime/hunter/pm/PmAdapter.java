/*
 * Binds each PmItem in the shared list to a PmItemVierHolder and turns taps into
 * AdapterItemViewClickListener calls with a type code. The "check more" link sends type 1 with the
 * row position. The head image sends type 2 with that item's user id.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.pm.PmItem;

import java.util.ArrayList;

public class PmAdapter extends RecyclerView.Adapter<PmItemVierHolder> {
    Context mContext;
    ArrayList<PmItem> mList;
    AdapterItemViewClickListener mListener;

    public PmAdapter(Context context,ArrayList<PmItem> list){
        mContext = context;
        mList = list;
    }

    @Override
    public PmItemVierHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pm_item,null);
        return new PmItemVierHolder(view);
    }

    @Override
    public void onBindViewHolder(PmItemVierHolder holder, final int position) {
        if(holder!=null){
            holder.setView(mContext,mList.get(position),mListener);
            // Both click handlers are replaced on every bind and capture the position at bind
            // time. They read whatever item is in that slot of mList when tapped.
            holder.checkMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If setClickListener was never called, a tap only shows a toast and nothing
                    // is opened.
                    if(mListener!=null) {
                        mListener.OnClickListener(1,position);
                    }else{
                        Toast.makeText(mContext,"没有设置点击监听事件",Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.mUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener!=null) {
                        mListener.OnClickListener(2,mList.get(position).getUserId());
                    }else{
                        Toast.makeText(mContext,"没有设置点击监听事件",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public void setClickListener(AdapterItemViewClickListener listener){
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
