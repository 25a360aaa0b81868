/*
 * Binds each SubItem in the shared list to a PmSubVierHolder and reports a tap on its head image
 * as type 1 with that item's user id.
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
import com.jalribex.freetime.hunter.response.pm.SubItem;

import java.util.ArrayList;

public class PmSubAdapter extends RecyclerView.Adapter<PmSubVierHolder> {
    Context mContext;
    ArrayList<SubItem> mList;
    AdapterItemViewClickListener mListener;

    public PmSubAdapter(Context context,ArrayList<SubItem> list){
        mContext = context;
        mList = list;
    }

    @Override
    public PmSubVierHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses layout_pm_sub, the same layout PmItemVierHolder inflates for its nested
        // sub-rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pm_sub,null);
        return new PmSubVierHolder(view);
    }

    @Override
    public void onBindViewHolder(PmSubVierHolder holder, final int position) {
        if(holder!=null){
            holder.setView(mContext,mList.get(position));
            // The handler is replaced on each bind and captures the bound position. It reads the
            // list again at tap time to get the user id.
            holder.mUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If setClickListener was never called, the tap only shows a toast.
                    if(mListener!=null) {
                        mListener.OnClickListener(1,mList.get(position).getUserId());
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
