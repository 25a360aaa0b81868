/*
 * Shows skill categories in a grid, each cell holding a name and an icon loaded by Glide. The data
 * comes from the list given to the constructor, which the adapter keeps and reads by position. The
 * view for each cell is recycled through a small Holder kept in the view's tag.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Type;

import java.util.ArrayList;

public class SkillTypeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Type> skills;
	private int textCol;

	public SkillTypeAdapter(Context context, ArrayList<Type> skills, int c) {
		mContext = context;
		this.skills = skills;
		textCol = c;
	}

	private int curPosition = 0;

	/**
	 * Stores the index and redraws every visible cell.
	 */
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
			// Inflates only for a new cell. A recycled cell reuses the Holder saved in its tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_skill_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(skills.get(position).getName());
		// Makes the icon visible on every bind, so a recycled cell never keeps a hidden icon. The
		// same drawable stands in while loading and on failure.
		holder.iv_image.setVisibility(View.VISIBLE);
		Glide.with(mContext).load(skills.get(position).getIcon()).placeholder(R.drawable.img_load_160x160)
				.error(R.drawable.img_load_160x160).into(holder.iv_image);
		return convertView;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_image;
	}

}
