/*
 * Sends one order-state change to the skill endpoint with Volley and reports back through
 * UpdateResult. UpdateOrder builds a POST whose form fields come from getParams, which Volley
 * calls while sending, so the user id is read from shared preferences at send time, not when the
 * object is built. The reply is parsed as JSON, and only a status of 200 calls onSuccess. Parse
 * errors, network errors and other statuses call onFailed, and the last case first shows the
 * server's message.
 */
package com.jalribex.freetime.hunter.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改订单状态：3 取消，4 开始服务，5 确认服务，13 确认收货，29 卖家确认收到换货
 */
public class UpdateOrderState
{
    public UpdateOrderState(Context context)
    {
        // The context is used only for the toast on a rejected change.
        this.context = context;
    }

    Context context;

    /**
     * POST skill.do act=update_order；只有 status 200 算成功，否则先提示服务器的 message
     *
     * @param price   金额，不涉及金额时为 ""（不发送）
     * @param state   新状态
     * @param orderNo 订单号
     */
    public void UpdateOrder(final String price, final String state, final String orderNo, final UpdateResult updateResult)
    {
        StringRequest updateOrder = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                // The raw reply is logged before parsing, so a malformed reply still shows up in
                // the log.
                LogUtil.i(s);
                JSONObject obj;
                try
                {
                    obj = new JSONObject(s);
                }
                catch (JSONException e)
                {
                    // A reply that is not a JSON object fails without a toast, because there is no
                    // message to show.
                    updateResult.onFailed();
                    return;
                }
                // optInt returns 0 for a missing or non-numeric status, which counts as a failure.
                if (obj.optInt("status") == 200)
                {
                    updateResult.onSuccess();
                }
                else
                {
                    // optString returns an empty string when message is missing, so the toast can
                    // be blank.
                    PromptUtil.showToast(context, obj.optString("message"));
                    updateResult.onFailed();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // A network or HTTP error shows nothing to the user; only the callback learns of
                // it.
                updateResult.onFailed();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("act", "update_order");
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // A null order number or state is sent as an empty string rather than left out, so
                // these keys are always present.
                params.put("orderNo", orderNo == null ? "" : orderNo);
                params.put("state", state == null ? "" : state);
                // price is dropped when it is null or empty. For example, a cancel with price ""
                // sends only act, userId, orderNo and state.
                if (!TextUtils.isEmpty(price))
                {
                    params.put("price", price);
                }
                LogUtil.i(params.toString());
                return params;
            }
        };
        // The method returns right after queueing, and the outcome arrives later through
        // updateResult, which must not be null.
        MyApplication.getmQueue().add(updateOrder);
    }

    public interface UpdateResult
    {
        public void onSuccess();

        public void onFailed();
    }
}
