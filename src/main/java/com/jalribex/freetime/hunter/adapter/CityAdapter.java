/*
 * Lists CityModel names and marks at most one row: only the row whose index equals curPosition
 * shows its iv_image, and every other row hides it. Every row's text takes the color resource
 * passed to the constructor.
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
import com.jalribex.freetime.hunter.entity.CityModel;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityModel> skills;
	/**
	 * -1 matches no row index, so nothing is marked until setCurPosition is called.
	 */
	private int curPosition = -1;
	private int textCol;

	public CityAdapter(Context context, ArrayList<CityModel> skills, int textCol) {
		mContext = context;
		this.skills = skills;
		this.textCol = textCol;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		// The redraw makes the previously marked row drop its marker and the new one show it.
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// textCol is a color resource id that is resolved through getColor, not a packed color
		// value.
		holder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
		holder.tv_name.setText(skills.get(position).getName());
		if (curPosition == position) {
			holder.iv_image.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so names stay aligned whether
			// or not a row is marked.
			holder.iv_image.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_image;
	}
}
