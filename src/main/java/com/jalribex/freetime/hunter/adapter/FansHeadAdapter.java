/*
 * Shows the face image of each Praise entry as a list item. A row is inflated once, with its
 * ImageView kept in a Holder stored as the tag. Glide loads the entry's face image into that view
 * on every getView call.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Praise;

import java.util.ArrayList;

public class FansHeadAdapter extends BaseAdapter {

	private ArrayList<Praise> praise_list;
	private Context mContext;

	public FansHeadAdapter(Context context, ArrayList<Praise> list) {
		this.mContext = context;
		this.praise_list = list;
	}

	public int getCount() {
		return praise_list.size();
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
			arg1 = LayoutInflater.from(mContext).inflate(
					R.layout.lv_support_image, null);
			holder = new Holder();
			holder.head = (ImageView) arg1.findViewById(R.id.head);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();

		}
		// Loading into the holder's view on every bind lets Glide replace any pending request from
		// the recycled row's earlier position. This keeps a reused row from showing the wrong
		// face.
		Glide.with(mContext).load(praise_list.get(position).getFaceimage())
				.into(holder.head);
		return arg1;
	}

	class Holder {
		ImageView head;
	}

}
