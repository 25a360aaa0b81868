/*
 * Shows reply notices as list rows, one per ReplayBean, each with a name, time, text and avatar,
 * plus an attached picture when there is one. Rows are recycled through a Holder stored in the
 * view tag. Glide loads both images, with one drawable used as the placeholder and the error
 * image.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.ReplayBean;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ReplayBean> replayList;
	private ReplayBean replayBean;

	public NoticeListAdapter(Context mContext, ArrayList<ReplayBean> replayList) {
		this.mContext = mContext;
		this.replayList = replayList;
	}

	@Override
	public int getCount() {
		return replayList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_notice_list_item, null);
			holder = new Holder();
			holder.ivContent = (ImageView) convertView.findViewById(R.id.iv_content);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Kept in a field but overwritten on every bind, so it only reflects the row drawn last.
		replayBean = replayList.get(position);

		holder.tv_username.setText(replayBean.getToName());

		holder.tv_time.setText(replayBean.getCreateTime());

		holder.tv_content.setText(replayBean.getContent());

		// The avatar comes from getToFaceImage, matching the name taken from getToName above.
		Glide.with(mContext).load(replayBean.getToFaceImage()).error(R.drawable.img_load_160x160)
				.placeholder(R.drawable.img_load_160x160).into(holder.ivUser);

		// A null or empty image URL hides the picture with GONE, so it takes no space. The other
		// branch must set VISIBLE again, because a recycled row may have been hidden before.
		if (TextUtils.isEmpty(replayBean.getImage())) {
			holder.ivContent.setVisibility(View.GONE);
		} else {
			holder.ivContent.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(replayBean.getImage()).error(R.drawable.img_load_160x160)
					.placeholder(R.drawable.img_load_160x160).into(holder.ivContent);
		}

		return convertView;
	}

	class Holder {
		/**
		 * 回复的人的头像
		 */
		ImageView ivUser;

		/**
		 * 回复的人的名字
		 */
		TextView tv_username;

		/**
		 * 回复的内容
		 */
		TextView tv_content;

		/**
		 * 回复的时间
		 */
		TextView tv_time;

		/**
		 * 回复的图片
		 */
		ImageView ivContent;
	}

}
