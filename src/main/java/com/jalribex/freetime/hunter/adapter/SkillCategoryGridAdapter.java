/*
 * Shows one page of a category list in a grid, pageSize items at a time, with the page fixed for
 * each adapter. getCount and getItem map grid positions onto the full list using the offset page *
 * pageSize. One cell, currentIndex, gets an underlined background. setCurrentIndex moves it and
 * sets isRefresh, after which rebinding a cell that already shows its item skips reloading the
 * title and icon.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.ThirdCategory;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.view.RoundCornerImageView;

import java.util.List;

public class SkillCategoryGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<ThirdCategory> data;

	private ThirdCategory thirdCategory;

	private Context mContext;

	/**
	 * Set to 10 by the base constructor; every page offset and count depends on it.
	 */
	private int pageSize;

	/** index of the selected item */
	private int currentIndex;

	/** current page no */
	private int page;

	/**
	 * The ceiling of size / pageSize: 23 items give 2 + 1 = 3 pages, while 20 items give exactly
	 * 2.
	 */
	private int totalPage;

	private boolean isRefresh;

	/**
	 * Shared across getView calls, so it holds whichever holder was bound last.
	 */
	Holder mHolder = null;

	/**
	 * This constructor leaves data null, so getCount returns 0 until setData is called.
	 */
	public SkillCategoryGridAdapter(Context context) {

		mContext = context;
		inflater = LayoutInflater.from(context);
		pageSize = 10;
	}

	public SkillCategoryGridAdapter(Context context, int page, List<ThirdCategory> data) {

		this(context);
		this.page = page;
		// Page 0 keeps the default index 0, which underlines its first cell; other pages start
		// with no cell underlined.
		if (page != 0) {
			currentIndex = -1;
		}
		this.data = data;
		totalPage = (data.size() / pageSize) + (data.size() % pageSize == 0 ? 0 : 1);
	}

	public void setData(List<ThirdCategory> data) {
		this.data = data;
		// Recomputed so that getCount follows the new size; page is left as it is.
		totalPage = (data.size() / pageSize) + (data.size() % pageSize == 0 ? 0 : 1);
		notifyDataSetChanged();
	}

	public void setCurrentIndex(int position) {

		currentIndex = position;
		isRefresh = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		LogUtil.d("page:" + page + ",total:" + totalPage);
		if (data == null) {
			return 0;
		}
		// All pages before the last are full, and the last gets the remainder. With 23 items,
		// pages 0 and 1 return 10 and page 2 returns 23 - 20 = 3. An empty list gives totalPage 0,
		// so the count is 0 - 0 = 0.
		if (page < totalPage - 1) {
			return pageSize;
		} else {
			return data.size() - (pageSize * page);
		}
	}

	@Override
	public Object getItem(int position) {
		// Position is local to the page: for example, page 2, position 1 reads item 21.
		return data.get(page * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_skill_category_grid_item, parent, false);
			mHolder = new Holder();
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_category);
			mHolder.iv_image = (RoundCornerImageView) convertView.findViewById(R.id.iv_category);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		this.thirdCategory = data.get(page * pageSize + position);

		// currentIndex is compared with the page-local grid position, not with the index in the
		// full list.
		if (currentIndex == position) {
			convertView.setBackgroundResource(R.drawable.bg_underline);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_underline_white);
		}

		// After setCurrentIndex, binds of a cell already showing this item change only the underline
		// and leave the title and icon as already set.
		if (!isRefresh || mHolder.bound != thirdCategory) {
			mHolder.bound = thirdCategory;
			mHolder.tv_title.setText(thirdCategory.getName());

			Glide.with(mContext).load(thirdCategory.getIcon()).placeholder(R.drawable.img_load_160x160)
					.error(R.drawable.img_load_160x160).into(mHolder.iv_image);
		}
		return convertView;
	}

	class Holder {

		private TextView tv_title;

		private RoundCornerImageView iv_image;

		/**
		 * The item last bound into this cell, compared by reference to decide whether the title
		 * and icon need rebinding.
		 */
		private ThirdCategory bound;
	}
}
