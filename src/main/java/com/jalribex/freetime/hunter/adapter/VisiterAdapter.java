/*
 * Feeds a RecyclerView with visitor rows and leaves the drawing of each row to
 * FansViewHolder.setView. That call receives the context, the user at that position and the
 * isSelect flag. setData and setSelect replace the list or the flag and then redraw all rows.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class VisiterAdapter extends RecyclerView.Adapter<FansViewHolder> {

	private Context mContext;
	private ArrayList<UserEntity> users;
	private boolean isSelect;
	AdapterItemViewClickListener mClickListener;

	public VisiterAdapter(Context context, ArrayList<UserEntity> visiters) {
		mContext = context;
		users = visiters;
	}

	public VisiterAdapter(Context context, ArrayList<UserEntity> visiters, boolean b) {
		this(context, visiters);
		isSelect = b;
	}
	
	@Override
	public int getItemCount() {
		return users.size();
	}

	/**
	 * The listener is handed to each holder when the holder is created. Holders built before this
	 * call keep whatever listener was set at their creation.
	 */
	public void setItemClickListener(AdapterItemViewClickListener itemClickListener) {
		mClickListener = itemClickListener;
	}
	
	public void setData(ArrayList<UserEntity> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public void setSelect(boolean select) {
		isSelect = select;
		notifyDataSetChanged();
	}
	
	@Override
	public FansViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_visiter_item, null);
		return new FansViewHolder(convertView,mClickListener);
	}
	
	@Override
	public void onBindViewHolder(FansViewHolder viewHolder, int position) {
		// Binds only when a holder is present.
		if (viewHolder!=null) {
			viewHolder.setView(mContext, users.get(position), isSelect);
		}
	}


}
