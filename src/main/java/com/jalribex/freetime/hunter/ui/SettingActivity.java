/*
 * Settings screen in which most rows open another activity when CommonUtils.isLogin() is true and
 * LoginActivity otherwise; back, about, logout and the checkbox are not gated this way. On
 * creation it asks the server for free_info and shows the discount row only when the response's
 * show flag is 1, caching the amount for SettingFreeMoneyActivity. The checkbox sends item_edit
 * with the opposite of the stored SHOWPHONE value, then re-syncs itself from preferences, so its
 * tick only changes when the server returns status 200. Logout clears the stored login state, logs
 * out of RongIMClient and posts events on EventBus before closing.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.events.LogoutEvent;
import com.jalribex.freetime.hunter.events.NewMsgEvent;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity
{
    private TextView setFreeLayout;

    private CheckBox cb_time;

    /**
     * Filled by getUserInfo and passed on as the "discountAmount" extra; it stays 0 until a
     * response with status 200 arrives.
     */
    private double discountAmount = 0;

    /**
     * 1 shows the discount row; any other value hides it.
     */
    private int isShowDiscountAmount = 0;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_psd).setOnClickListener(this);
        findViewById(R.id.tv_sound).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.ll_shiming).setOnClickListener(this);
        findViewById(R.id.tv_black).setOnClickListener(this);
        findViewById(R.id.tv_shake).setOnClickListener(this);

        setFreeLayout = (TextView) findViewById(R.id.setFreeLayout);
        setFreeLayout.setOnClickListener(this);

        findViewById(R.id.tv_address).setOnClickListener(this);
        cb_time = (CheckBox) findViewById(R.id.cb_time);
        // The initial tick mirrors the stored SHOWPHONE flag; a tap toggles it locally only until
        // ChangeTime sets it again from preferences.
        cb_time.setChecked(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
        cb_time.setOnClickListener(this);

        // Loads the discount settings each time the screen is created.
        getUserInfo();
    }

    private void getUserInfo()
    {

        HashMap<String, String> params = new HashMap<>();
        // Sent as a GET, with userId and act placed in the URL by URL.getUrl.
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "free_info");

        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(final JSONObject response)
            {
                LogUtil.i(response.toString());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200)
                        {
                            // A missing flag reads as 0 and hides the row; a missing amount reads
                            // as NaN from optDouble.
                            isShowDiscountAmount = response.optInt("isShowShootingDiscountsAmount");
                            discountAmount = response.optDouble("shootingDiscountsAmount");

                            if (isShowDiscountAmount == 1)
                            {
                                setFreeLayout.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                setFreeLayout.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            PromptUtil.showToast(SettingActivity.this, R.string.Network_error);
                        }


                    }
                });

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);

    }

    /**
     * Intent slot reused by every branch of widgetClick; each branch assigns it before starting
     * it.
     */
    private Intent i;

    /**
     * Opens a private RongIM conversation with the fixed target "10003" titled 客服 and records that
     * id in the properties file. A logged-out user goes to LoginActivity instead, and a null
     * RongIM instance does nothing.
     */
    private void gotoMsg()
    {//在线客服
        if (CommonUtils.isLogin())
        {
            if (RongIM.getInstance() != null)
            {
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, "10003", "客服");
                // Two entries are written under the same id, one with an "_image" suffix, both
                // holding the same text.
                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("10003", "客服");
                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("10003" + "_image", "客服");
            }
        }
        else
        {
            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void widgetClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_address:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, AddressListActivity.class);
                    i.putExtra("flag", 1);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                }
                startActivity(i);
                break;
            case R.id.ll_shiming:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, RenzhengActivity.class);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                }
                startActivity(i);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cb_time:
                // Sends the opposite of the stored value, not the checkbox's new state: for a
                // stored true the request sends isTime "0".
                ChangeTime(!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
                break;

            case R.id.setFreeLayout:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, SettingFreeMoneyActivity.class);
                    // Passes the cached amount, which is still 0 if getUserInfo has not succeeded.
                    i.putExtra("discountAmount", discountAmount);
                    startActivity(i);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                break;

            case R.id.tv_about:
                i = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(i);
                break;
            case R.id.tv_black:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, BlackListActivity.class);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                }
                startActivity(i);
                break;
            case R.id.tv_feedback:
                gotoMsg();
                break;
            case R.id.tv_logout:
                // Clears the login flag, member id, reply counters and portrait keys, and sets
                // UNREADMSG to "0" to match the NewMsgEvent(0) posted next.
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
                CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "");
                RongIMClient.getInstance().logout();
                CommonUtils.putInt2SP("replay_num_b", 0);
                CommonUtils.putInt2SP("replay_num_t", 0);
                CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "");
                CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "");
                CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, "0");
                // Other screens learn of the zero unread count and of the logout only through
                // these two posts; this screen then closes.
                EventBus.getDefault().post(new NewMsgEvent(0));
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;
            case R.id.tv_psd:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, ChangePsdActivity.class);

                    startActivity(i);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.tv_shake:
                if (CommonUtils.isLogin())
                {
                    i = new Intent(SettingActivity.this, NoticeSettingActivity.class);
                }
                else
                {
                    i = new Intent(SettingActivity.this, LoginActivity.class);
                }
                startActivity(i);
                break;
        }
    }

    /**
     * Posts item_edit as form parameters built in getParams, behind a progress dialog that both
     * callbacks close.
     */
    protected void ChangeTime(final boolean isShow)
    {
        PromptUtil.createDialog(this).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>()
        {
            // Each ChangeTime call builds a new listener, so obj is null until this request's body
            // parses.
            private JSONObject obj;

            @Override
            public void onResponse(String response)
            {
                LogUtil.i("ChangeTime", response.toString());
                PromptUtil.closeProgressDialog();
                try
                {
                    // A body that is not JSON leaves obj null, so the status check below fails and
                    // nothing is saved.
                    obj = new JSONObject(response);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status")==200)
                {
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, isShow);
                }
                // Re-syncs the checkbox from preferences whatever the outcome: after a success it
                // shows isShow, otherwise it reverts the tap.
                cb_time.setChecked(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

                PromptUtil.showToast(SettingActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
                // A network error reverts the box to the stored value in the same way.
                cb_time.setChecked(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // isTime is sent as the text "1" or "0".
                map.put("isTime", isShow ? 1 + "" : 0 + "");
                map.put("act", "item_edit");
                return map;
            }
        };
        MyApplication.getmQueue().add(request);

    }
}
