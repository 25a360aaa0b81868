/*
 * Lists shipment tracking entries, each row showing a status text and a time, with the first row
 * styled apart from the others. Rows are inflated once and their views kept in a Holder stored as
 * the row's tag. Every getView call resets the text, icon and colours, because a recycled row may
 * carry either style.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.ExpressDetailBean;

import java.util.ArrayList;

public class ExpressAdapter extends BaseAdapter {

	/**
	 * Entries in display order. Index 0 is the one given the highlighted style.
	 */
	private ArrayList<ExpressDetailBean.Express> callList;
	private Context mContext;
	public ExpressAdapter(Context context, ArrayList<ExpressDetailBean.Express> list) {
		this.mContext = context;
		this.callList = list;
	}

	public int getCount() {
		return callList.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View arg1, ViewGroup arg2) {
		Holder holder;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.lv_express_item,
					null);
			holder = new Holder();
			holder.tv_state = (TextView) arg1.findViewById(R.id.tv_state);
			holder.tv_time = (TextView) arg1.findViewById(R.id.tv_time);
			holder.iv_state=(ImageView) arg1.findViewById(R.id.iv_state);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();

		}
		holder.tv_state.setText(callList.get(position).getStatus());
		holder.tv_time.setText(callList.get(position).getTime());
		// Position 0 gets the first icon and the highlight colour; every other row gets the second
		// icon and grey text. Both branches set all three properties, so a recycled first row does
		// not carry its styling into later positions.
		if(position==0){
			holder.iv_state.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.icon_express_one));
            holder.tv_time.setTextColor(mContext.getResources().getColor(
                    R.color.text_main_pre_text));
            holder.tv_state.setTextColor(mContext.getResources().getColor(
                    R.color.text_main_pre_text));
		}else{
			holder.iv_state.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.icon_express_two));
            holder.tv_time.setTextColor(mContext.getResources().getColor(
                    R.color.gray_normal));
            holder.tv_state.setTextColor(mContext.getResources().getColor(
                    R.color.gray_normal));
		}
		return arg1;
	}

	class Holder{
		TextView tv_state, tv_time;
		ImageView iv_state;
	}
	
}
