/*
 * Holds the views of one coupon row and fills them from a CouponModel. A tap reports type 0 and a
 * long press type 1, each with the row's adapter position. The status argument decides whether the
 * status view shows.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.huner.CouponModel;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    private TextView money_tv,time_tv,status_tv,title_tv;

    public CouponViewHolder(View view, final AdapterItemViewClickListener mClickListener) {
        super(view);

        money_tv = (TextView) view.findViewById(R.id.moneyTv);
        title_tv = (TextView) view.findViewById(R.id.titleTv);

        time_tv = (TextView) view.findViewById(R.id.timeTv);
        status_tv = (TextView) view.findViewById(R.id.statusBtn);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects the row's current place
                // after inserts or removals, not its position when bound.
                if (mClickListener != null)
                    mClickListener.OnClickListener(0, getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null)
                    mClickListener.OnClickListener(1, getAdapterPosition());
                // Returning true consumes the long press, so releasing it does not also fire
                // the click listener. One press reports only type 1.
                return true;
            }
        });

    }

    public void setView(Context context, CouponModel couponModel,int status) {
        // The amount is prefixed with the yuan sign, so an amount of 20 shows as "¥20".
        money_tv.setText("¥"+couponModel.getAmount());
        title_tv.setText(couponModel.getTitle());
        // Start and end dates are joined with "至" into a single range string, using whatever text
        // the model returns.
        time_tv.setText(couponModel.getStartDate()+"至"+couponModel.getEndDate());
        // Only status 0 shows the status view. INVISIBLE keeps its space so the other texts do not
        // shift between rows.
        if(status ==0){
            status_tv.setVisibility(View.VISIBLE);
        }else{
            status_tv.setVisibility(View.INVISIBLE);
        }
    }

}
