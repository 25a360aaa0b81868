/*
 * Posts a delete_order request for one order number and state, then reports success or failure to
 * the caller. UpdateOrder returns right after queuing; the form fields come from the getParams
 * override, which Volley reads while sending the POST. The string reply is parsed to JSON here,
 * and a parse error, a non-200 status or a network error all lead to onFailed. Unlike the
 * user-bound tasks, the request carries no member id.
 */
package com.jalribex.freetime.hunter.task;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOrderTask
{
    public DeleteOrderTask(Context context)
    {
        this.context = context;
    }

    Context context;



    /**
     * orderNo and state are final so the anonymous request can read them later in getParams; both
     * are forwarded unchanged.
     */
    public void UpdateOrder(final String orderNo, final String state, final UpdateResult updateResult)
    {
        StringRequest updateOrder=new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>()
        {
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
                    // A body that is not valid JSON counts as a failure, and the return skips the
                    // status check on an unset obj.
                    updateResult.onFailed();
                    return;
                }
                // optInt turns a missing status into 0, which lands in onFailed.
                if (obj.optInt("status") == 200)
                {
                    updateResult.onSuccess();
                }
                else
                {
                    updateResult.onFailed();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                updateResult.onFailed();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("act", "delete_order");
                params.put("orderNo", orderNo);
                params.put("state", state);
                // Logs the exact fields sent, since the response listener logs only the reply.
                LogUtil.i(params.toString());
                return params;
            }
        };
        MyApplication.getmQueue().add(updateOrder);
    }

    public interface UpdateResult
    {
        public void onSuccess();

        public void onFailed();
    }
}
