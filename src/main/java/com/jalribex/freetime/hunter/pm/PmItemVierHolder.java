/*
 * Holds the views of one row in the PmActivity list and fills them from a PmItem. For each SubItem
 * the item carries, it adds one inflated sub-row to the child container. setView keeps the
 * listener it receives in mListener, so that tapping a sub-row's head image reports type 3 with
 * that sub-item's user id.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.pm.PmItem;
import com.jalribex.freetime.hunter.response.pm.SubItem;
import com.jalribex.freetime.hunter.utils.ImageLoaderUtil;
import com.jalribex.freetime.hunter.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PmItemVierHolder extends RecyclerView.ViewHolder {

    RoundedImageView mUserImage;
    TextView nameTv;
    TextView timeTv;
    TextView totalTv;
    TextView checkMoreView;
    LinearLayout mBusinessView;

    /**
     * setView sets this field and sub-row head clicks read it; each new bind replaces it.
     */
    AdapterItemViewClickListener mListener;

    public PmItemVierHolder(View itemView) {
        super(itemView);
        mUserImage = (RoundedImageView)itemView.findViewById(R.id.pmImageView);
        nameTv = (TextView)itemView.findViewById(R.id.nameTv);
        timeTv = (TextView)itemView.findViewById(R.id.timeTv);
        totalTv = (TextView)itemView.findViewById(R.id.totalTv);
        checkMoreView = (TextView)itemView.findViewById(R.id.checkMoreView);
        mBusinessView = (LinearLayout)itemView.findViewById(R.id.childListView);
    }

    public void setView(Context context,PmItem item,AdapterItemViewClickListener listener){
        if(item!=null){
            ImageLoaderUtil.loadImage(context,mUserImage,item.getFaceImage());
            // PmUtil.getIdentity supplies the suffix: identity 2 gets one label and any other
            // value gets the other.
            nameTv.setText(item.getUserName()+PmUtil.getIdentity(item.getIdentity()));
            timeTv.setText(item.getCreateTime());
            totalTv.setText(item.getUserNum()+"人");

            // The container is cleared before sub rows are added, so binding this holder again
            // does not append them twice or keep a previous manager's rows.
            mBusinessView.removeAllViews();
            ArrayList<SubItem> mSubItems = item.getManagerItem();
            // The "check more" link is shown only when the item has at least one sub-item. A null
            // or empty list hides it.
            if(mSubItems!=null && mSubItems.size()>0){
                for (SubItem item1 : mSubItems) {
                    mBusinessView.addView(addSubItem(context,item1));
                }
                checkMoreView.setVisibility(View.VISIBLE);
            }else{
                checkMoreView.setVisibility(View.GONE);
            }
            // Sub-row handlers read this field when they are tapped, not when they are built.
            // Assigning it after the sub-rows are added still reaches them.
            mListener = listener;

        }
    }

    /**
     * Inflates a layout_pm_sub view for one SubItem and fills in its head image, its name with the
     * identity suffix, and its time. The view is returned unattached, and setView adds it to the
     * container.
     */
    private View addSubItem(Context context,final SubItem item){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pm_sub,null);
        RoundedImageView head = (RoundedImageView)view.findViewById(R.id.subImageView);
        TextView name = (TextView)view.findViewById(R.id.nameTv);
        TextView time = (TextView)view.findViewById(R.id.timeTv);

        ImageLoaderUtil.loadImage(context,head,item.getFaceImage());
        name.setText(item.getUserName()+PmUtil.getIdentity(item.getIdentity()));
        time.setText(item.getCreateTime());

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnClickListener(3,item.getUserId());
            }
        });

        return view;
    }
}
