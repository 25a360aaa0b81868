/*
 * Shows a user's saved addresses as list rows and turns row actions into server updates. Edit
 * opens NewAddressActivity with the row's Address and act "update_address"; delete asks for
 * confirmation and then posts an isUse change; tapping the row posts a default-flag change. Both
 * posts go on the shared Volley queue from MyApplication, and only a reply with status 200 reaches
 * the OnAddressDelListener, which must be set before such a reply arrives. The adapter never edits
 * its own list; the caller updates it from the listener.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.ui.NewAddressActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter
  extends BaseAdapter
{
  /**
   * Held by reference from the constructor and only read here, so the caller's own edits to this
   * list show up the next time rows are drawn.
   */
  private ArrayList<Address> addresses;
  /**
   * One dialog slot for all rows: each delete tap replaces it, and its two buttons dismiss
   * whatever dialog is stored here at that moment.
   */
  MaterialDialog mMaterialDialog;
  private OnAddressDelListener onAddressDelListener;
  private Context mContext;
  
  public AddressListAdapter(Context mContext, ArrayList<Address> addresses)
  {
    this.addresses = addresses;
    this.mContext = mContext;
  }
  
  /**
   * Posts the default change to URL.SKILL (Volley method 1 is POST) and, on status 200, hands the
   * unchanged position to onDefault. The progress dialog is closed on both success and network
   * error.
   */
  private void DefaultAddress(final int position, final String id, final String defaultValue)
  {
    StringRequest request = new StringRequest(1, URL.SKILL, new Response.Listener<String>()
    {
      private JSONObject obj;
      
      @Override
      public void onResponse(String s)
      {
        LogUtil.i(s.toString());
        PromptUtil.closeProgressDialog();
        // A body that is not JSON leaves obj null, so neither a parse error nor a non-200 status
        // reaches the listener; the user only sees the dialog close.
        try
        {
          obj = new JSONObject(s);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        if ((obj != null) && (obj.optInt("status") == 200)) {
          AddressListAdapter.this.onAddressDelListener.onDefault(position);
        }
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError e)
      {
        PromptUtil.showToast(AddressListAdapter.this.mContext, R.string.Network_error);
        PromptUtil.closeProgressDialog();
      }
    })
    {
      // Volley calls this when it builds the request body, which is why id and defaultValue are
      // captured as final parameters.
      @Override
      protected Map<String, String> getParams()
      {
        return AddressListAdapter.this.getDefaultParam(id, defaultValue);
      }
    };
    MyApplication.getmQueue().add(request);
  }
  
  /**
   * Same request flow as DefaultAddress, but the body comes from getParam and success passes the
   * address id string to onDeled.
   */
  private void DelAddress(final String id)
  {
    StringRequest request = new StringRequest(1, URL.SKILL, new Response.Listener<String>()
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
        if ((obj != null) && (obj.optInt("status") == 200)) {
          AddressListAdapter.this.onAddressDelListener.onDeled(id);
        }
      }
    }, new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError e)
      {
        PromptUtil.showToast(AddressListAdapter.this.mContext, R.string.Network_error);
        PromptUtil.closeProgressDialog();
      }
    })
    {
      @Override
      protected Map<String, String> getParams()
      {
        return AddressListAdapter.this.getParam(id);
      }
    };
    MyApplication.getmQueue().add(request);
  }
  
  /**
   * Body for a default change. For example, addressId "12" with isDefault "1" gives userId from
   * SharedPreferences, isDefault=1, addressId=12 and act=update_address.
   */
  private Map<String, String> getDefaultParam(String addressId, String isDefault)
  {
    Map<String, String> map = new HashMap<>();
    map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    map.put("isDefault", isDefault);
    map.put("addressId", addressId);
    map.put("act", "update_address");
    return map;
  }
  
  /**
   * Removal uses the same update_address action with isUse set to "2". Unlike getDefaultParam,
   * this body has no userId.
   */
  private Map<String, String> getParam(String addressId)
  {
    Map<String, String> map = new HashMap<>();
    map.put("isUse", "2");
    map.put("addressId", addressId);
    map.put("act", "update_address");
    return map;
  }
  
  @Override
  public int getCount()
  {
    return this.addresses.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return 0L;
  }
  
  @Override
  public View getView(final int position, View view, ViewGroup group)
  {
    // The Address is read before the view is reused, so the click handlers below close over this
    // row's item. They are set again on every call, so a recycled view never keeps an earlier
    // row's handlers.
    final Address address = this.addresses.get(position);
    Holder holder;
    // Child views are inflated and looked up only for a new row. Recycled rows get them back from
    // the Holder stored in the tag.
    if (view == null)
    {
      view = LayoutInflater.from(this.mContext).inflate(R.layout.lv_address_item, null);
      holder = new Holder();
      holder.tv_name = ((TextView)view.findViewById(R.id.tv_name));
      holder.tv_phone = ((TextView)view.findViewById(R.id.tv_phone));
      holder.tv_detail = ((TextView)view.findViewById(R.id.tv_detail));
      holder.tvEdit = ((TextView)view.findViewById(R.id.tv_edit));
      holder.tvDel = ((TextView)view.findViewById(R.id.tv_del));
      holder.iv_default = ((ImageView)view.findViewById(R.id.iv_selected));
      view.setTag(holder);
    }
    else
    {
      holder = (Holder)view.getTag();
    }
    holder.tv_name.setText(address.getName());
    holder.tv_phone.setText(address.getMobile());
    // Address and street are joined with no separator.
    holder.tv_detail.setText(address.getAddress() + address.getStreet());
    // An isDefault of 1 shows the selected drawable; any other value shows the unselected one.
    holder.iv_default.setBackgroundDrawable(this.mContext.getResources().getDrawable(address.getIsDefault() == 1 ? R.drawable.cb_address_select : R.drawable.cb_address_inselect));
    holder.tvEdit.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(AddressListAdapter.this.mContext, NewAddressActivity.class);
        // putExtra takes this object only as Serializable or Parcelable, so Address must be one of
        // these for NewAddressActivity to read it back.
        intent.putExtra("address", address);
        intent.putExtra("act", "update_address");
        AddressListAdapter.this.mContext.startActivity(intent);
      }
    });
    holder.tvDel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        AddressListAdapter.this.mMaterialDialog = new MaterialDialog(AddressListAdapter.this.mContext).setTitle("提示").setMessage("确定删除该地址").setPositiveButton("确定", new View.OnClickListener()
        {
          @Override
          public void onClick(View button)
          {
            // The numeric id becomes a string for the request body. The dialog is dismissed right
            // after queueing, without waiting for the reply.
            AddressListAdapter.this.DelAddress("" + address.getAddressId());
            AddressListAdapter.this.mMaterialDialog.dismiss();
          }
        }).setNegativeButton("取消", new View.OnClickListener()
        {
          @Override
          public void onClick(View button)
          {
            AddressListAdapter.this.mMaterialDialog.dismiss();
          }
        });
        AddressListAdapter.this.mMaterialDialog.show();
      }
    });
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // a default address is sent "2" to unset it, any other "1" to set it
        if (address.getIsDefault() == 1) {
          AddressListAdapter.this.DefaultAddress(position, "" + address.getAddressId(), "2");
        } else {
          AddressListAdapter.this.DefaultAddress(position, "" + address.getAddressId(), "1");
        }
      }
    });
    return view;
  }
  
  public void setOnAddressDelListener(OnAddressDelListener onAddressDelListener)
  {
    this.onAddressDelListener = onAddressDelListener;
  }
  
  class Holder
  {
    ImageView iv_default;
    TextView tvDel;
    TextView tvEdit;
    TextView tv_detail;
    TextView tv_name;
    TextView tv_phone;
  }
  
  /**
   * Success callbacks: onDefault receives the tapped position, and onDeled receives the address id
   * exactly as it was posted.
   */
  public interface OnAddressDelListener
  {
    void onDefault(int position);
    
    void onDeled(String addressId);
  }
}
