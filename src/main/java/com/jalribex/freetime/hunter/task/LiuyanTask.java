/*
 * Groups three static network calls around comments on a skill: posting one, deleting one by id,
 * and loading a fixed first page of them. The two writes are Volley StringRequest POSTs whose
 * fields come from getParams overrides, so values are read when Volley sends the body. Their
 * string replies are parsed here and reduced to onSuccess or onFailed. The read is a GET whose
 * parameters are passed to URL.getUrl, and its whole JSON reply goes to the caller. Each call has
 * its own listener interface, and every path ends in either success or failure for that listener.
 */
package com.jalribex.freetime.hunter.task;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuyanTask
{
    /**
     * Result of posting a comment; onFailed covers parse errors, non-200 status and transport
     * errors alike.
     */
    public interface LiuyanListener
    {
        public void onSuccess();

        public void onFailed();
    }

    /**
     * toId, content, type and skillId are sent unchanged as form fields together with the stored
     * member id and the act value found_comment.
     */
    public static void liuyan(final Context context, final String toId, final String content,
                              final String type, final String skillId,
                              final LiuyanListener liuyanListener)
    {
        StringRequest liuyanRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>()
        {
            // Parsed reply; the return after a parse failure keeps it from being read while still
            // null.
            private JSONObject obj;

            @Override
            public void onResponse(String s)
            {
                LogUtil.i(s.toString());
                try
                {
                    obj = new JSONObject(s);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    liuyanListener.onFailed();
                    return;
                }
                // A reply that parses but lacks status reads as 0 through optInt and counts as a
                // failure.
                if (obj.optInt("status") == 200)
                {
                    liuyanListener.onSuccess();
                }
                else
                {
                    liuyanListener.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                liuyanListener.onFailed();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("toId", toId);
                // The sender is always the member id from shared preferences, read at send time;
                // no parameter overrides it.
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("content", content);
                params.put("type", type);
                params.put("skillId", skillId);
                params.put("act", "found_comment");
                return params;
            }
        };
        MyApplication.getmQueue().add(liuyanRequest);
    }

    /**
     * Result of deleting a comment, reported the same way as LiuyanListener.
     */
    public interface DelLiuyanListener
    {
        public void onSuccess();

        public void onFailed();
    }

    /**
     * Only remarkId and the action name are posted; no user id goes with the delete.
     */
    public static void DelLiuyan(final Context context, final String remarkId, final DelLiuyanListener delLiuyanListener)
    {
        StringRequest delLiuyanRequest = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>()
        {
            private JSONObject obj;

            @Override
            public void onResponse(String s)
            {
                LogUtil.i(s.toString());
                try
                {
                    // Same parse-then-check sequence as the post call: invalid JSON fails before
                    // status is read.
                    obj = new JSONObject(s);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    delLiuyanListener.onFailed();
                    return;
                }
                if (obj.optInt("status") == 200)
                {
                    delLiuyanListener.onSuccess();
                }
                else
                {
                    delLiuyanListener.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                delLiuyanListener.onFailed();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("remarkId", remarkId);
                params.put("act", "delete_remark");
                return params;
            }
        };
        MyApplication.getmQueue().add(delLiuyanRequest);
    }

    /**
     * Receives the full JSON reply on a 200 status so the caller can read the comment list itself.
     */
    public interface GetLiuyanListener
    {
        public void onSuccess(JSONObject obj);

        public void onFailed();
    }

    /**
     * Unlike the two write calls, the user id here comes from the caller rather than from shared
     * preferences.
     */
    public static void GetLiuyan(String skillId,String userId,final GetLiuyanListener getLiuyanListener)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "item_remark");
        // Requests a single fixed window, page 0 with pageSize 30; this call has no parameter to
        // ask for more.
        map.put("page", "0");
        map.put("pageSize", "30");
        map.put("skillId", skillId);
        map.put("userId", userId);
        JsonUTF8Request getLiuyanRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null, new Response.Listener<JSONObject>()
        {
            // 请求发送成功回调接口
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtil.i(response.toString());
                // Status is read with optInt, so a reply without it counts as 0 and goes to
                // onFailed.
                if (response.optInt("status") == 200)
                {
                    getLiuyanListener.onSuccess(response);
                } else
                {
                    getLiuyanListener.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                getLiuyanListener.onFailed();
            }
        });
        MyApplication.getmQueue().add(getLiuyanRequest);
    }
}
