/*
 * Holds the head image, name and time views of one SubItem row and fills them in setView.
 * mUserImage is public so PmSubAdapter can attach its click handler.
 */
package com.jalribex.freetime.hunter.pm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.response.pm.SubItem;

public class PmSubVierHolder extends RecyclerView.ViewHolder {
    public ImageView mUserImage;
    TextView nameTv;
    TextView timeTv;

    public PmSubVierHolder(View itemView) {
        super(itemView);
        mUserImage = (ImageView)itemView.findViewById(R.id.subImageView);
        nameTv = (TextView)itemView.findViewById(R.id.nameTv);
        timeTv = (TextView)itemView.findViewById(R.id.timeTv);
    }

    public void setView(Context context,SubItem item){
        if(item!=null){
            // Glide shows img_load_160x160 both while loading and when the load fails. Unlike the
            // nested sub-rows in PmItemVierHolder, the name here gets no identity suffix.
            Glide.with(context)
                    .load(item.getFaceImage())
                    .placeholder(R.drawable.img_load_160x160)
                    .error(R.drawable.img_load_160x160)
                    .into(mUserImage);

            nameTv.setText(item.getUserName());
            timeTv.setText(item.getCreateTime());
        }
    }
}
