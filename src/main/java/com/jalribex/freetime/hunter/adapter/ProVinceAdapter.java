/*
 * Lists province names in a single text colour and marks at most one row, the one at curPosition,
 * with an indicator image. setCurPosition moves the mark and redraws; the starting value of -1
 * marks no row.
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
import com.jalribex.freetime.hunter.entity.ProvinceModel;

import java.util.ArrayList;

public class ProVinceAdapter extends BaseAdapter {

	private ArrayList<ProvinceModel> skills;
	private int curPosition = -1; // 选中的position
	private Context mContext;
	/**
	 * A colour resource id, resolved on each bind.
	 */
	private int textCol;

	class Holder {
		TextView tv_name;
		ImageView iv_image;
	}

	public ProVinceAdapter(Context context, ArrayList<ProvinceModel> skills, int textCol) {
		this.mContext = context;
		this.skills = skills;
		this.textCol = textCol;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return skills.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
		holder.tv_name.setText(skills.get(position).getName());

		// 默认为隐藏的
		if (curPosition == position) {
			// Only the row whose index equals curPosition shows the image. For example, after
			// setCurPosition(2), row 2 shows it and every other row hides it.
			holder.iv_image.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether a
			// row is marked or not.
			holder.iv_image.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
