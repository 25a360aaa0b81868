/*
 * Renders an appeal conversation as chat-style rows. Entries from user type 1 use the right-hand
 * layout; all others use the left-hand one, labelled as seller or platform. getViewTypeCount and
 * getItemViewType tell the list which of the two layouts a row needs, so a recycled view always
 * arrives with the matching Holder in its tag. Each entry's image URLs are wrapped in Image
 * objects and given to a fresh GridImageAdapter for the row's grid, and setList swaps the whole
 * list and redraws.
 */
package com.jalribex.freetime.hunter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Image;
import com.jalribex.freetime.hunter.entity.ShensuItem;

import java.util.ArrayList;

public class ShensuDetailAdapter extends BaseAdapter {

	private ArrayList<ShensuItem> reserves;
	private Activity mContext;
	LayoutInflater inflater;
	/**
	 * View type ids. They must stay within 0 to getViewTypeCount() - 1, because the list uses them
	 * to pick its recycle pool.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * Holder for right-hand rows; Holder2 adds a label for the poster's role.
	 */
	class Holder1 {
		/**
		 * 头像
		 */
		ImageView iv_avator;

		/**
		 * 名字
		 */
		TextView tv_name;

		/**
		 * 时间
		 */
		TextView tv_time;

		/**
		 * 反馈的内容
		 */
		TextView tv_content;

		/**
		 * 展示图片
		 */
		GridView gv_images;
	}

	class Holder2 {
		/**
		 * 头像
		 */
		ImageView iv_avator;

		/**
		 * 名字
		 */
		TextView tv_name;

		/**
		 * 时间
		 */
		TextView tv_time;

		/**
		 * 反馈的内容
		 */
		TextView tv_content;

		/**
		 * 展示图片
		 */
		GridView gv_images;

		/**
		 * 身份
		 */
		TextView tv_user_type;
	}

	public ShensuDetailAdapter(Activity mContext, ArrayList<ShensuItem> reserves) {
		this.reserves = reserves;
		this.mContext = mContext;
		// Created once from the activity and reused for every row.
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list reference; every other method reads from this field directly.
	 */
	public void setList(ArrayList<ShensuItem> reserves) {
		this.reserves = reserves;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reserves.size();
	}

	@Override
	public Object getItem(int position) {
		return reserves.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, so the list keeps separate recycle pools and never hands a left-hand row to
		// a right-hand bind.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		// Only the holder for this row's type gets set; the other stays null.
		Holder1 holder1 = null;
		Holder2 holder2 = null;
		if (null == convertView) {

			switch (type) {
			case TYPE_1:
				// Inflating with a null root and attach false leaves the row unattached, so the
				// list can add it itself.
				convertView = inflater.inflate(R.layout.lv_shensu_detail_right, null, false);
				holder1 = new Holder1();
				holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder1.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder1.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
				holder1.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.lv_shensu_detail_left, null, false);
				holder2 = new Holder2();
				holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder2.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
				holder2.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
				holder2.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (Holder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (Holder2) convertView.getTag();
				break;
			}
		}

		switch (type) {

		/**
		 * 右边的发布者
		 */
		case TYPE_1:

			holder1.tv_name.setText(reserves.get(position).getUserName());

			holder1.tv_content.setText(reserves.get(position).getAppealContent());

			holder1.tv_time.setText(reserves.get(position).getAppealTime());

			Glide.with(mContext).load(reserves.get(position).getUserFaceImage()).placeholder(R.drawable.default_avator)
					.error(R.drawable.default_avator).into(holder1.iv_avator);

			// The grid only gets a new adapter when the entry has images.
			if (reserves.get(position).getImageList().size() > 0) {
				ArrayList<Image> pictures = new ArrayList<Image>();
				for (String url : reserves.get(position).getImageList()) {
					Image picture = new Image();
					picture.setImage(url);
					pictures.add(picture);
				}
				holder1.gv_images.setAdapter(new GridImageAdapter(mContext, pictures));
			}
			break;

		/**
		 * 左边卖家或平台
		 */
		case TYPE_2:
			ShensuItem item = reserves.get(position);

			holder2.tv_content.setText(item.getAppealContent());

			holder2.tv_time.setText(item.getAppealTime());

			Glide.with(mContext).load(item.getUserFaceImage()).placeholder(R.drawable.default_avator)
					.error(R.drawable.default_avator).into(holder2.iv_avator);

			// With images, the grid replaces the text; without images, the text shows and the grid
			// is hidden. Both branches set visibility because a recycled left-hand row may have
			// shown the other state.
			if (item.getImageList() != null && item.getImageList().size() > 0) {
				holder2.gv_images.setVisibility(View.VISIBLE);
				holder2.tv_content.setVisibility(View.GONE);
				ArrayList<Image> pictures = new ArrayList<Image>();
				for (String url : item.getImageList()) {
					Image picture = new Image();
					picture.setImage(url);
					pictures.add(picture);
				}
				holder2.gv_images.setAdapter(new GridImageAdapter(mContext, pictures));
			} else {
				holder2.tv_content.setVisibility(View.VISIBLE);
				holder2.gv_images.setVisibility(View.GONE);
			}

			// Type 2 shows the seller's own name under a seller label. Any other type that is not
			// 1 shows as the platform with a fixed name, and getUserName is not used.
			if (reserves.get(position).getUserType() == 2) {
				holder2.tv_user_type.setText("卖家");
				holder2.tv_name.setText(reserves.get(position).getUserName());
			} else {
				holder2.tv_user_type.setText("平台");
				holder2.tv_name.setText("平台小二");
			}
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, user type 1 gives TYPE_1 (right layout), while types 2 or 3 give TYPE_2.
		return reserves.get(position).getUserType() != 1 ? TYPE_2 : TYPE_1;
	}
}
