/*
 * Displays a read-only list of Skill entries: title, content, creation time, an icon chosen by
 * skill type, and the skill image loaded with Glide. Rows reuse their inflated views through a
 * Holder stored as the view tag. Nothing is posted or edited here.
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
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Skill;

import java.util.ArrayList;

public class CallAdapter
  extends BaseAdapter
{
  private ArrayList<Skill> callList;
  private Context mContext;
  
  public CallAdapter(Context mContext, ArrayList<Skill> callList)
  {
    this.mContext = mContext;
    this.callList = callList;
  }
  
  @Override
  public int getCount()
  {
    return this.callList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    // The row position doubles as the id.
    return position;
  }
  
  @Override
  public View getView(int position, View view, ViewGroup group)
  {
    Holder holder;
    if (view == null)
    {
      // Child views are looked up only when a row is first inflated.
      view = LayoutInflater.from(this.mContext).inflate(R.layout.lv_call_item, null);
      holder = new Holder();
      holder.tv_title = ((TextView)view.findViewById(R.id.tv_title));
      holder.tv_type = ((TextView)view.findViewById(R.id.tv_type));
      holder.tv_content = ((TextView)view.findViewById(R.id.tv_content));
      holder.tv_time = ((TextView)view.findViewById(R.id.tv_time));
      holder.iv_image = ((ImageView)view.findViewById(R.id.iv_image));
      holder.iv_type = ((ImageView)view.findViewById(R.id.iv_type));
      view.setTag(holder);
    }
    else
    {
      holder = (Holder)view.getTag();
    }
    holder.tv_title.setText(this.callList.get(position).getTitle());
    holder.tv_content.setText(this.callList.get(position).getContent());
    holder.tv_time.setText(this.callList.get(position).getCreatetime());
    // Types 1 to 4 each pick an icon. Any other type sets nothing, so a recycled row keeps the
    // icon it last showed.
    switch (this.callList.get(position).getSkillType())
    {
    case 1: 
      holder.iv_type.setBackgroundResource(R.drawable.icon_order_jineng);
      break;
    case 2: 
      holder.iv_type.setBackgroundResource(R.drawable.icon_order_fuwu);
      break;
    case 3: 
      holder.iv_type.setBackgroundResource(R.drawable.icon_order_sale);
      break;
    case 4: 
      holder.iv_type.setBackgroundResource(R.drawable.icon_order_daixiao);
      break;
    default: 
      break;
    }
    // The same drawable shows while loading and when loading fails, so the image slot is never
    // left empty.
    Glide.with(this.mContext).load(this.callList.get(position).getSkillImage()).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(holder.iv_image);
    return view;
  }
  
  class Holder
  {
    ImageView iv_image;
    ImageView iv_type;
    TextView tv_content;
    TextView tv_time;
    TextView tv_title;
    TextView tv_type;
  }
}
