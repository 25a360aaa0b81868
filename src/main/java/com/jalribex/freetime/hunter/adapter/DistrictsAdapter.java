/*
 * Shows district names in a list and marks a single selected row with an image. The colour
 * resource id given to the constructor is applied to every row's text. setCurPosition records the
 * selected index and redraws, so getView shows the marker only on that row.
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
import com.jalribex.freetime.hunter.entity.DistrictModel;

import java.util.ArrayList;

public class DistrictsAdapter extends BaseAdapter {

	private ArrayList<DistrictModel> skills;
	private Context mContext;
	private int textCol;
	/**
	 * -1 matches no row, so every marker starts invisible.
	 */
	private int curPosition=-1;

	public DistrictsAdapter(Context context, ArrayList<DistrictModel> list,int textCol) {
		this.mContext = context;
		this.skills = list;
		this.textCol=textCol;
	}
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}

	public int getCount() {
		return skills.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View arg1, ViewGroup arg2) {
		Holder holder;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item,
					null);
			holder = new Holder();
			holder.tv_name = (TextView) arg1.findViewById(R.id.tv_name);
			holder.iv_image = (ImageView) arg1.findViewById(R.id.iv_image);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();

		}
		// textCol must be a colour resource id, because it is resolved through getResources.
		holder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
		holder.tv_name.setText(skills.get(position).getName());
		// Both branches are needed because rows are recycled. INVISIBLE keeps the marker's space,
		// so the names stay aligned whether or not a row is selected.
		if(curPosition==position){
			holder.iv_image.setVisibility(View.VISIBLE);
		}else{
			holder.iv_image.setVisibility(View.INVISIBLE);
		}
		
		return arg1;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_image;
	}

}
