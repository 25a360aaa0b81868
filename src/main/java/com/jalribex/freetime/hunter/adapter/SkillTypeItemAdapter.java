/*
 * Lists work items by name in a single column and highlights one chosen row. setCurPosition stores
 * the chosen index and redraws. getView compares each row's position with that index, painting the
 * chosen row with a coloured background and white text and every other row with a transparent
 * background and black text.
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
import com.jalribex.freetime.hunter.entity.WorkItem;

import java.util.List;

public class SkillTypeItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorkItem> skills;

	public SkillTypeItemAdapter(Context context, List<WorkItem> skills) {
		mContext = context;
		this.skills = skills;
	}

	/**
	 * -1 matches no position, so no row is highlighted until setCurPosition is called.
	 */
	private int curPosition = -1;

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return skills.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(skills.get(position).getName());
		
		// Both branches set the background and text colour because recycled views keep the
		// previous row's look. For example, after setCurPosition(2), the view reused for row 5
		// must be reset to transparent with black text.
		if (curPosition == position) {
			convertView.setBackgroundResource(R.color.text_main_pre_text);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundResource(R.color.trans);
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_image;
	}

}
