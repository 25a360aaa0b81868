/*
 * Fetches a fresh token for the stored user and saves it in shared preferences under TOKEN, with
 * no callback to the caller. The request runs on the shared Volley queue, so the new value is
 * visible to later reads of TOKEN only after the reply arrives. Only a 200 reply writes anything,
 * and the progress dialog is closed on every reply.
 */
package com.jalribex.freetime.hunter.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GetTokenTask
{
    public static void getToken(String id)
    {
        HashMap<String,String> map = new HashMap<String,String>();
        // The member id is read from shared preferences when the request is built.
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "item_token");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>()
        {
            // 请求发送成功回调接口
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200)
                {
                    // Overwrites any earlier token; if the field is missing, optString's empty
                    // default is what gets stored.
                    CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, response.optString("token"));
                }
            }
        }, null);
        // 加入网络请求队列
        MyApplication.getmQueue().add(request);
    }
}
