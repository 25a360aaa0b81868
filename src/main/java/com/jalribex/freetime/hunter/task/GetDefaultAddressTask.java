/*
 * Loads the current user's default address and turns the whole reply into an Address with Gson.
 * The static GetDefaultAddress queues a GET keyed by the member id from shared preferences and
 * returns at once. The listener receives the mapped object on a 200 status and onFailed on any
 * other status or a network error. The constructor does nothing and no instance state is used.
 */
package com.jalribex.freetime.hunter.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetDefaultAddressTask
{
    public GetDefaultAddressTask()
    {

    }
    public interface GetAddressListener
    {
        public void onSuccess(Address address);
        public void onFailed();
    }
    public static void GetDefaultAddress(final GetAddressListener getAddressListener)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "default_address");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The reply is logged in full before its status is checked.
                LogUtil.i("默认地址:" + response.toString());
                if (response.optInt("status") == 200)
                {
                    // Gson maps the top-level reply object, so Address fields must match top-level
                    // keys; keys with no matching field are ignored and missing keys leave fields
                    // at their defaults.
                    Address address= new Gson().fromJson(response.toString(),Address.class);
                    getAddressListener.onSuccess(address);
                }
                else
                {
                    getAddressListener.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A transport error is reported the same way as a non-200 status.
                getAddressListener.onFailed();
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
