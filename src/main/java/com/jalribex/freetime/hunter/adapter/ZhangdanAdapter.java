/*
 * Shows bill entries with a time, title, amount, state label and round avatar. getView picks the
 * labels and the sign of the amount from the entry's type and status. Type 8 is a commission entry
 * that always reads as received with a plus sign. Other types get a state label chosen by status
 * and a sign chosen by status and amount.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Zhangdan;
import com.jalribex.freetime.hunter.view.GlideCircleImageView;

import java.util.ArrayList;

public class ZhangdanAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Zhangdan> zhangdans;

	public ZhangdanAdapter(Context context, ArrayList<Zhangdan> list) {
		zhangdans = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return zhangdans.size();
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
		// Read before the recycling check because every branch below uses it.
		Zhangdan zhangdan = zhangdans.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_zhangdan_item, null);
			holder = new Holder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_content.setText(zhangdan.getTitle());
		// Splits createTime at spaces and shows the first two parts on separate lines. A value
		// with no space is shown as it is.
		String[] timeParts = zhangdan.getCreateTime().split(" ");
		holder.tv_time.setText(timeParts.length > 1
				? timeParts[0] + "\n" + timeParts[1] : zhangdan.getCreateTime());

		// 判断类目
		if (zhangdan.getType() == 8) {
			// Type 8 shows the type label and puts "+" before the price whatever its sign.
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("佣金收入");
			holder.tv_state.setText("已到账");
			holder.tv_price.setText("+" + zhangdan.getPrice());
		} else {
			holder.tv_type.setVisibility(View.GONE);
			// Statuses 11 and 16 show the amount without a sign, so -30 becomes 30. Other statuses
			// add "+" only for amounts above zero: 30 shows "+30", -30 shows "-30" and 0 shows
			// "0".
			if (zhangdan.getStatus() == 11 || zhangdan.getStatus() == 16) {
				holder.tv_price.setText(String.valueOf(Math.abs(zhangdan.getPrice())));
			}else {
				if (zhangdan.getPrice() > 0) {
					holder.tv_price.setText("+" + zhangdan.getPrice());
				} else {
					holder.tv_price.setText(zhangdan.getPrice() + "");
				}
			}
			
			
			// Statuses 10, 11 and 16 share one label. Any status not listed falls back to the same
			// label as status 2.
			switch (zhangdan.getStatus()) {
			case 10:// 退款
				holder.tv_state.setText("退款");
				break;
			case 2:// 已付款
				holder.tv_state.setText("已付款");
				break;
			case 1:// 未付款
				holder.tv_state.setText("未付款");
				break;
			case 11:// 退款
				holder.tv_state.setText("退款");
				break;
			case 16:// 退款
				holder.tv_state.setText("退款");
				break;
			case 18:// 申诉
				holder.tv_state.setText("申诉");
				break;
			default:
				holder.tv_state.setText("已付款");
				break;
			}
		}
		// Glide crops the avatar to a circle through GlideCircleImageView. The placeholder
		// drawable is also used when the load fails.
		Glide.with(mContext).load(zhangdan.getFaceImage())
				.transform(new BitmapTransformation[] { new GlideCircleImageView(mContext) })
				.placeholder(R.drawable.icon_zhanwei).error(R.drawable.icon_zhanwei).into(holder.iv_avator);
		return convertView;
	}

	class Holder {
		TextView tv_time, tv_price, tv_content, tv_state, tv_type;
		ImageView iv_avator;
	}

}
