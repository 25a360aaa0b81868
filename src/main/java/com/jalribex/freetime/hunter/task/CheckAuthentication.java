/*
 * Asks the server for the signed-in user's verification state and maps the reply onto one of four
 * callbacks. Check builds a GET query from the stored member id, queues it on the application-wide
 * Volley queue and returns at once, so the result arrives later in the listener. Both the reply
 * and error paths close the shared progress dialog, so a caller that shows one before calling
 * Check gets it dismissed either way. A non-200 status or a transport error only shows a network
 * toast and fires no callback.
 */
package com.jalribex.freetime.hunter.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckAuthentication
{
    public CheckAuthentication(Context context)
    {
        this.context = context;
    }
    /**
     * Kept only to show the network-error toast.
     */
    Context context;
    /**
     * Receiver for the outcome; one of its methods is called for each reply with status 200, and
     * none is called on failure.
     */
    public interface CheckResult
    {
        public void noAuth();
        public void Authing();
        public void AuthFailed(String userReason);
        public void AuthSuccess();
    }
    public void Check(final CheckResult checkResult)
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("act","free_info");
        // The user is identified only by the member id saved in shared preferences, read each time
        // Check runs.
        map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtil.i(response.toString());
                // Closed before the status is examined, so the dialog goes away whatever the reply
                // contains.
                PromptUtil.closeProgressDialog();
                // Status is read with optInt, so a missing or non-numeric field counts as 0 and
                // takes the toast branch.
                if (response.optInt("status") == 200)
                {
                    // 1: not submitted, 2: verified, 3: rejected, otherwise under review
                    if (response.optInt("authentication") == 1)
                    {
                        checkResult.noAuth();
                    }
                    else if (response.optInt("authentication") == 2)
                    {
                        checkResult.AuthSuccess();
                    }
                    else if (response.optInt("authentication") == 3)
                    {
                        // optString never returns null, so the reason handed to AuthFailed is
                        // non-null even when the server omits it.
                        checkResult.AuthFailed(response.optString("userReason"));
                    }
                    else
                    {
                        // Any other value, including 0 when the field is absent, is treated as
                        // still under review.
                        checkResult.Authing();
                    }
                }
                else
                {
                    PromptUtil.showToast(context, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                PromptUtil.showToast(context, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
