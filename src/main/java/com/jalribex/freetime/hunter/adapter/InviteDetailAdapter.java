/*
 * Feeds a list view with one row per invited user, reusing recycled rows through a Holder kept in
 * each row's tag. For each row, getView loads the avatar with Glide and shows the nickname,
 * registration time and age. It also picks the male or female badge drawables from the sex code.
 * The list is read by position on every bind, so changes to it appear once the list redraws.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.InviteEntity;

import java.util.List;

public class InviteDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<InviteEntity> users;
	private boolean isSelect;
	private InviteEntity user;

	/**
	 * Caches a row's child views so that recycled rows skip findViewById. It is built once per
	 * inflated row and stored as that row's tag.
	 */
	class Holder {
		/**
		 * 用户头像
		 */
		private ImageView iv_head;

		/**
		 * 用户昵称
		 */
		private TextView tv_name;

		/**
		 * 注册时间
		 */
		private TextView tv_time;

		/**
		 * 性别
		 */
		private ImageView iv_male;

		/**
		 * 年龄的引用
		 */
		private TextView tv_age;

		/**
		 * 表示性别的对象
		 */
		private LinearLayout ll_male;
	}

	public InviteDetailAdapter(Context context, List<InviteEntity> users) {
		this.mContext = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_invite_detail_item, null);
			holder = new Holder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_male = (ImageView) convertView.findViewById(R.id.iv_male);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.ll_male = (LinearLayout) convertView.findViewById(R.id.ll_male);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Kept in a field, but overwritten on every bind, so it only ever holds the row drawn
		// last.
		user = users.get(position);

		// Glide shows the same placeholder while loading and if loading fails.
		Glide.with(mContext).load(user.getFaceImage()).placeholder(R.drawable.img_load_160x160)
				.error(R.drawable.img_load_160x160).into(holder.iv_head);

		holder.tv_name.setText(user.getNickName());

		// The label and a line break go before the time, so the value sits on its own line.
		holder.tv_time.setText("注册时间：\n" + user.getInsertTime());

		// String.valueOf turns the age into text; an int passed straight to setText would be read
		// as a string resource id.
		holder.tv_age.setText(String.valueOf(user.getAge()));

		// Sex code 1 gets the male icon and background. Any other value falls to the female pair,
		// and both views are set each time because recycled rows keep the previous user's
		// drawables.
		if (user.getSex() == 1) {
			holder.iv_male.setBackgroundResource(R.drawable.male);
			holder.ll_male.setBackgroundResource(R.drawable.male_male_bg);
		} else {
			holder.iv_male.setBackgroundResource(R.drawable.icon_female_n);
			holder.ll_male.setBackgroundResource(R.drawable.male_female_bg);
		}

		return convertView;
	}

}
