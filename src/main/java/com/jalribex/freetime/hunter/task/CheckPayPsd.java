/*
 * Verifies a payment password the user typed by posting it to the server and reporting whether it
 * matched. Check shows a progress dialog itself before queuing the POST, and both the reply and
 * error listeners close it again, so the dialog stays up only while the request is pending. The
 * parameters are handed to NormalPostRequest together with the POST method rather than folded into
 * the URL. Only a 200 reply reaches the callback.
 */
package com.jalribex.freetime.hunter.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckPayPsd
{
    public CheckPayPsd(Context context)
    {
        this.context = context;
    }
    Context context;
    /**
     * Receives the match result; its boolean is true when the server accepted the password.
     */
    public interface CheckResult
    {
        public void isRight(boolean isSeted);
    }

    public void Check(String payPsd,final CheckResult checkResult)
    {
        // Shown before the request is queued, so it is already visible when any reply or error
        // closes it.
        PromptUtil.createDialog(context).show();
        HashMap<String,String> map=new HashMap<>();
        map.put("act","check_pay");
        map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The password is passed exactly as given, with no trimming or empty check here.
        map.put("payPassword",payPsd);
        NormalPostRequest request=new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200)
                {
                    // isCheck equal to 1 means the password matched; any other value, or an absent
                    // field read as 0, means it did not.
                    if (response.optInt("isCheck") == 1)
                    {
                        checkResult.isRight(true);
                    }
                    else
                    {
                        checkResult.isRight(false);
                    }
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
        }, map, Request.Method.POST);
        MyApplication.getmQueue().add(request);
    }
}
