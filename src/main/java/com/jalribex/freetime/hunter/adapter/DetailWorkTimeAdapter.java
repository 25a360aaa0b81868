/*
 * Lists working time slots, each row showing a start time, a weekday and an end time from a Time
 * entry. getView inflates a row once, keeps its three text views in a Holder stored as the row's
 * tag, and refills them on every call. The weekday field is parsed as an integer and turned into a
 * Chinese day name by getChineseNum.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Time;

import java.util.ArrayList;

public class DetailWorkTimeAdapter extends BaseAdapter {

	private ArrayList<Time> callList;
	private Context mContext;
	public DetailWorkTimeAdapter(Context context, ArrayList<Time> list) {
		this.mContext = context;
		this.callList = list;
	}

	public int getCount() {
		return callList.size();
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
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.lv_work_time_item,
					null);
			holder = new Holder();
			holder.tv_time_start=(TextView) arg1.findViewById(R.id.tv_time_start);
			holder.tv_week=(TextView) arg1.findViewById(R.id.tv_week);
			holder.tv_time_end=(TextView) arg1.findViewById(R.id.tv_time_end);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();

		}
		holder.tv_time_start.setText(callList.get(position).getStarttime());
		// The week value must be a decimal integer string, or parseInt throws. For example, "3"
		// gives 周三 and "7" gives 周日.
		holder.tv_week.setText("周"+getChineseNum(Integer.parseInt(callList.get(position).getWeek())));
		holder.tv_time_end.setText(callList.get(position).getEndtime());
		return arg1;
	}

	class Holder{
		TextView tv_time_start,tv_week,tv_time_end;
	}
	
	/**
	 * Maps 1 to 6 to Chinese numerals and 7 to the Sunday character. Any other value returns null,
	 * which the row shows as 周null.
	 */
	public String getChineseNum(int arg){
		String num = null;
		
		switch(arg){
			case 1:
				num = "一";
			break;
			case 2:
				num = "二";
			break;
			case 3:
				num = "三";
			break;
			case 4:
				num = "四";
			break;
			case 5:
				num = "五";
			break;
			case 6:
				num = "六";
			break;
			case 7:
				num = "日";
			break;
		}
		
		return num;
	}
	
}
