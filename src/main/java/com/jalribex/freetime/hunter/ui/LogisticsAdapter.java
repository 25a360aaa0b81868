/*
 * Adapts a list of logistics entries, sorted by sort letter, into rows that show the company name,
 * with a letter header on the first row of each letter group. getView asks getSectionForPosition
 * for the row's letter code and getPositionForSection for where that letter first appears. The
 * header is shown only when the two positions match.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.response.LogisticsEntity;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter implements SectionIndexer {
	private List<LogisticsEntity> list = null;
	private Context mContext;

	/**
	 * Holds the entity of the row most recently bound; each getView call overwrites it.
	 */
	private LogisticsEntity phone;

	public LogisticsAdapter(Context mContext, List<LogisticsEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<LogisticsEntity> list) {
		// Replaces the list reference rather than copying its contents.
		this.list = list;
		notifyDataSetChanged();
	}

	public List<LogisticsEntity> getList() {
		return list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final LogisticsEntity mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.logistics_item_adapter, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		this.phone = list.get(position);
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.phone.getLogisticsName());
		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan, so each bound row costs one pass over the list. It returns -1
		// when no entry starts with the letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Because of the upper-casing here, an entry whose sort letter is 'b' matches section
			// 66.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// " bus" yields "B" and "3pl" yields "#". An empty trimmed string makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
