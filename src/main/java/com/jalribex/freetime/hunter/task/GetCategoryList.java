/*
 * Fetches one page of skill listings filtered by city, industry and type, ordered by a
 * caller-chosen sort mode. GetList is static and keeps no state: it builds the query map, adds a
 * position only for one sort mode, queues a GET and hands the whole JSON reply to the listener. A
 * non-200 status and a network error both end in onFailed.
 */
package com.jalribex.freetime.hunter.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetCategoryList
{
    public interface GetListListener
    {
        public void onSuccess(JSONObject obj);

        public void onFailed();
    }

    public static void GetList(String cityId, int page,String industryId,String type,
                        int sortType, final GetListListener getListListener)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", cityId);
        // page is multiplied by the fixed size of 20 and sent as a row offset: page 0 sends 0 and
        // page 3 sends 60, each with pageSize 20.
        map.put("page", String.valueOf(page * 20));
        map.put("pageSize", String.valueOf(20));
        map.put("industryId", industryId);
        map.put("type",type);
        map.put("sortType", String.valueOf(sortType));
        // sortType 1 is the only mode that sends the stored latitude and longitude, read from the
        // LAT and LOT preferences.
        if (sortType == 1)
        {
            map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        }
        map.put("act", "item_skill");
        map.put("version", "V4");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtil.i(response.toString());
                // Status is read with optInt, so a reply without it counts as 0 and goes to
                // onFailed.
                if (response.optInt("status") == 200)
                {
                    // The raw reply is passed through whole; reading the list out of it is left to
                    // the listener.
                    getListListener.onSuccess(response);
                }
                else
                {
                    getListListener.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                getListListener.onFailed();
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
