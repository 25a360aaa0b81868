/*
 * Lists blocked users and lets each one be unblocked. Each row shows the nickname, an age worked
 * out from the birthday, a badge styled by sex, and an avatar loaded with Glide. The remove button
 * posts act "user_black" with status "2" for that user's toId. On status 200 the user is also
 * taken off RongIM's blacklist, dropped from the list, and the list is redrawn. The list is the
 * caller's own object, so that removal changes it too.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistAdapter
  extends BaseAdapter
{
  private Context mContext;
  private ArrayList<UserInfo> UserInfos;
  
  public BlacklistAdapter(Context mContext, ArrayList<UserInfo> list)
  {
    this.mContext = mContext;
    this.UserInfos = list;
  }
  
  /**
   * Posts the unblock for toId (method 1 is POST) and closes the progress dialog on either
   * outcome. A non-JSON body or any status other than 200 leaves both the list and RongIM
   * unchanged.
   */
  private void AddBlack(final String toId)
  {
    StringRequest request = new StringRequest(1, URL.USER_PART, new Response.Listener<String>()
    {
      private JSONObject obj;
      
      @Override
      public void onResponse(String s)
      {
        LogUtil.i(s.toString());
        PromptUtil.closeProgressDialog();
        try
        {
          obj = new JSONObject(s);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        if ((obj != null) && (obj.optInt("status") == 200))
        {
          // The null callback means RongIM's result is not checked; the server change has already
          // succeeded by this point.
          RongIM.getInstance().removeFromBlacklist(toId, null);
          // Searches by toId instead of the clicked position, so the right entry is removed even
          // if the list moved while the request was pending. The break stops after the first
          // match.
          for (int i = 0; i < BlacklistAdapter.this.UserInfos.size(); i++)
          {
            if (toId.equals(BlacklistAdapter.this.UserInfos.get(i).getToId()))
            {
              BlacklistAdapter.this.UserInfos.remove(i);
              break;
            }
          }
          // Runs even when no entry matched.
          BlacklistAdapter.this.notifyDataSetChanged();
        }
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError e)
      {
        PromptUtil.showToast(BlacklistAdapter.this.mContext, R.string.Network_error);
        PromptUtil.closeProgressDialog();
      }
    })
    {
      @Override
      protected Map<String, String> getParams()
      {
        Map<String, String> map = new HashMap<>();
        // The current user's id comes from SharedPreferences under MEMBER_ID.
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("toId", toId);
        map.put("act", "user_black");
        map.put("status", "2");
        return map;
      }
    };
    MyApplication.getmQueue().add(request);
  }
  
  @Override
  public int getCount()
  {
    return this.UserInfos.size();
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
  public View getView(final int position, View view, ViewGroup group)
  {
    Holder holder;
    if (view == null)
    {
      view = LayoutInflater.from(this.mContext).inflate(R.layout.lv_black_list_item, null);
      holder = new Holder();
      holder.btn_remove = ((Button)view.findViewById(R.id.btn_remove));
      holder.ll_male = ((LinearLayout)view.findViewById(R.id.ll_male));
      holder.iv_avator = ((ImageView)view.findViewById(R.id.iv_avator));
      holder.iv_male = ((ImageView)view.findViewById(R.id.iv_male));
      holder.tv_name = ((TextView)view.findViewById(R.id.tv_name));
      holder.tv_age = ((TextView)view.findViewById(R.id.tv_age));
      view.setTag(holder);
    }
    else
    {
      holder = (Holder)view.getTag();
    }
    holder.tv_name.setText(this.UserInfos.get(position).getNickName());
    // The empty-string prefix makes the age a String, so setText shows it as text instead of
    // reading a number as a string resource id.
    holder.tv_age.setText("" + CommonUtils.getAge(this.UserInfos.get(position).getBirthday()));
    // Sex 1 gets the male badge; 2 and any other value share the female styling.
    switch (this.UserInfos.get(position).getSex())
    {
    case 1: 
      holder.ll_male.setBackgroundResource(R.drawable.male_male_bg);
      holder.iv_male.setBackgroundResource(R.drawable.male);
      break;
    case 2: 
      holder.ll_male.setBackgroundResource(R.drawable.male_female_bg);
      holder.iv_male.setBackgroundResource(R.drawable.icon_female_n);
      break;
    default: 
      holder.ll_male.setBackgroundResource(R.drawable.male_female_bg);
      holder.iv_male.setBackgroundResource(R.drawable.icon_female_n);
      break;
    }
    Glide.with(this.mContext).load(this.UserInfos.get(position).getFaceImage()).into(holder.iv_avator);
    holder.btn_remove.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The user is read when the button is tapped, from whatever entry is at this position at
        // that time.
        BlacklistAdapter.this.AddBlack(BlacklistAdapter.this.UserInfos.get(position).getToId());
      }
    });
    return view;
  }
  
  class Holder
  {
    Button btn_remove;
    ImageView iv_avator;
    ImageView iv_male;
    LinearLayout ll_male;
    TextView tv_age;
    TextView tv_name;
  }
}
