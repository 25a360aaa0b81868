/*
 * Holds the views of one fan row in a RecyclerView list and fills them from a UserEntity. The
 * constructor looks up each child view once and registers tap and long-press handlers. Both
 * handlers report to the shared AdapterItemViewClickListener with an action code and the row's
 * current adapter position. setView is then called on each bind to load the avatar with Glide and
 * set the name, time, age, gender styling and selection box. Because holders are recycled, setView
 * writes every view on each call, so nothing from a previous row is left behind.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.utils.CommonUtils;

public class FansViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private ImageView iv_male;
    private TextView tv_age;
    private LinearLayout ll_male;
    private ImageView iv_select;

    public FansViewHolder(View itemView, AdapterItemViewClickListener mClickListener) {
        super(itemView);
        // The row is forced to fill the parent's width and wrap its content height, whatever
        // params the inflated layout carried.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_head= (ImageView) itemView.findViewById(R.id.iv_head);
        tv_name= (TextView) itemView.findViewById(R.id.tv_name);
        tv_time= (TextView) itemView.findViewById(R.id.tv_time);
        iv_male= (ImageView) itemView.findViewById(R.id.iv_male);
        tv_age= (TextView) itemView.findViewById(R.id.tv_age);
        ll_male= (LinearLayout) itemView.findViewById(R.id.ll_male);
        iv_select= (ImageView) itemView.findViewById(R.id.iv_select);
        // A tap reports action code 1. getAdapterPosition is read when the tap happens, so it
        // matches the current data; it is RecyclerView.NO_POSITION while the item is being
        // removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                    mClickListener.OnClickListener(1,getAdapterPosition());
                }
            }
        });
        // A long press reports action code 2 with the same position lookup. Returning false marks
        // the long press as not consumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mClickListener!=null){
                    mClickListener.OnClickListener(2,getAdapterPosition());
                }
                return false;
            }
        });
    }

    /**
     * needSelect only shows or hides the checkbox; its image still follows entity.getIsSelected in
     * both cases.
     */
    public  void setView(Context context, UserEntity entity, boolean needSelect){
        Glide.with(context)
                .load(entity.getFaceimage())
                .placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160)
                .into(iv_head);
        tv_name.setText(entity.getNickname());
        tv_time.setText(entity.getCreatetime());
        // The empty-string concatenation turns the argument into a String, so setText cannot treat
        // a numeric age as a string-resource id.
        tv_age.setText(CommonUtils.getAge(entity.getBirthday())+"");
        if(needSelect){
            iv_select.setVisibility(View.VISIBLE);
        }else{
            iv_select.setVisibility(View.GONE);
        }
        // isSelected 1 shows the checked box and 0 the unchecked box; any other value, such as -1,
        // shows the disabled box.
        if(entity.getIsSelected()==1){
            iv_select.setImageResource(R.drawable.cb_address_select);
        }else if(entity.getIsSelected()==0){
            iv_select.setImageResource(R.drawable.cb_address_inselect);
        }else{
            iv_select.setImageResource(R.drawable.cb_address_disable);
        }
        // Sex 1 picks the male icon and background; every other value, including 0, falls through
        // to the female styling.
        if(entity.getSex()==1){
            iv_male.setBackgroundResource(R.drawable.male);
            ll_male.setBackgroundResource(R.drawable.male_male_bg);
        }else{
            iv_male.setBackgroundResource(R.drawable.icon_female_n);
            ll_male.setBackgroundResource(R.drawable.male_female_bg);
        }


    }
}
