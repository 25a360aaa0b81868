/*
 * Registers a new account by phone number. The get-code button requests an SMS code and, on
 * success, starts a 60-second countdown driven by backHandler. The register button validates the
 * form and posts it with location values read from shared preferences. A successful registration
 * stores the user id, nickname and login flags, sets a JPush alias from the stored id, and then
 * getToken fetches a chat token, connects RongIM and opens UserInfoActivity. Two links open the
 * user and payment agreements in WebViewActivity, and all requests go through the app's Volley
 * queue.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.RongCloudEvent;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.GetTokenTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegistActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_code;
    private EditText et_psd;
    private Button btn_getcode;
    private Button btn_regist;
    /**
     * The CDK field is optional: it is not validated and is sent even when empty.
     */
    private EditText et_CDK;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_xieyi1).setOnClickListener(this);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("注册");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_CDK = (EditText) findViewById(R.id.et_CDK);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_getcode:
                // Checked on the raw text, so spaces count toward the 11 characters; getVerifycode
                // sends the trimmed value.
                if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
                    PromptUtil.showDialog(this, "请输入正确的手机号");
                    return;
                }
                // Disabled before the request so repeated taps cannot send more requests. It is
                // re-enabled by the failure callbacks or when the countdown ends.
                btn_getcode.setEnabled(false);
                getVerifycode();

                break;
            case R.id.btn_regist:
                String mobile = et_phone.getText().toString().trim();
                String verifycode = et_code.getText().toString().trim();
                String psd = et_psd.getText().toString().trim();
                // InputOK shows a dialog for the first rule that fails and returns false, so
                // nothing is sent.
                if (InputOK(mobile, verifycode, psd)) {
                    Map<String, String> pram = new HashMap<String, String>();
                    pram.put("phone", mobile);
                    pram.put("code", verifycode);
                    pram.put("password", psd);
                    pram.put("CDK", et_CDK.getText().toString().trim());
                    pram.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
                    // The longitude parameter is read from the LOT preference key.
                    pram.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
                    // Registration, code and token calls all use the URL.USER_PART endpoint; the
                    // act value is what differs between them.
                    pram.put("act", "item_register");
                    NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            LogUtil.i(response.toString());
                            int status = response.optInt("status");
                            // The status is a field in the JSON body, separate from the HTTP
                            // status Volley reports.
                            if (status == 200) {
                                PromptUtil.showToast(RegistActivity.this, "恭喜你，注册成功");
                                // MEMBER_ID must be written before the JPush alias call and
                                // getToken, because both read it back from preferences.
                                CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, response.optString("userId"));
                                CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, response.optString("nickName"));// 用户昵称
                                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
                                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 1);
                                JPushInterface.setAlias(RegistActivity.this, 1, CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                                getToken();

                            } else {
                                // Any other status shows the server's message and leaves the form
                                // as it is.
                                PromptUtil.showDialog(RegistActivity.this, response.optString("message"));
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                            PromptUtil.closeProgressDialog();
                        }
                    }, pram, 1);
                    MyApplication.getmQueue().add(request);
                }
                ;
                break;
            case R.id.tv_xieyi:
                //注册用户协议
                Intent intent = new Intent(this, WebViewActivity.class);
                // Agreement urls come from the protocol object held by MyApplication.
                intent.putExtra("url", MyApplication.getInstance().getProtocol().getUserProtocol());
                startActivity(intent);
                break;
            case R.id.tv_xieyi1:
                //注册付款协议
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", MyApplication.getInstance().getProtocol().getPayProtocol());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Uses GET with the parameters encoded into the url by URL.getUrl. On status 200 it saves the
     * token, starts the RongIM connection, and immediately opens UserInfoActivity with
     * isFromRegister=true without waiting for the connect callback. On any other status it shows a
     * network error, while the login flags written during registration remain set.
     */
    protected void getToken() {
        HashMap<String, String> pramsm = new HashMap<>();
        pramsm.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        pramsm.put("act", "item_token");
        JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, pramsm), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, response.optString("token"));
                    // Connects with the token just stored. An incorrect token triggers
                    // GetTokenTask with the member id. On success the other listeners are set, the
                    // unread count is cached, and user info is attached to outgoing messages;
                    // errors are only logged.
                    RongIM.connect(CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN),new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    Log.d("LoginActivity", "融云登录--onTokenIncorrect");
                                        GetTokenTask.getToken(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                                }

                                @Override
                                public void onSuccess(String userid) {
                                    RongCloudEvent.getInstance().setOtherListener();
                                    RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {


                                        @Override
                                        public void onSuccess(Integer integer) {
                                            // Stored as a string, for example 3 becomes "3".
                                            CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG,integer+"");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    Log.d("LoginActivity", "融云登录--onError" + e);
                                }
                            });
                    // Runs right after connect is called, so this screen finishes while the
                    // connection may still be pending.
                    Intent intent = new Intent(RegistActivity.this, UserInfoActivity.class);
                    intent.putExtra("isFromRegister", true);
                    startActivity(intent);
                    finish();
                } else {
                    PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showDialog(RegistActivity.this, getResources().getString(R.string.Network_error));
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(jsonUTF8Request);
    }

    /**
     * Requests the SMS code with type "1" for the trimmed phone number. The button stays disabled
     * on success, because the countdown takes over re-enabling it.
     */
    private void getVerifycode() {

        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", et_phone.getText().toString().trim());
        data.put("type", 1 + "");
        data.put("act", "item_code");
        NormalPostRequest verifyRequest = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                int status = response.optInt("status");
                if (status == 200) {
                    PromptUtil.showDialog(RegistActivity.this, "验证码已发送至你的手机");
                    // Resets the countdown and sends the first tick at once, so the button text
                    // changes without a one-second delay.
                    seconds = 60;
                    backHandler.sendEmptyMessage(0);
                } else {
                    // Failure paths re-enable the button, because the countdown that would do so
                    // never starts.
                    btn_getcode.setEnabled(true);
                    PromptUtil.showDialog(RegistActivity.this, response.optString("message"));
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                btn_getcode.setEnabled(true);
                PromptUtil.showToast(RegistActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, data, 1);
        MyApplication.getmQueue().add(verifyRequest);
    }

    /**
     * Rules are checked in order and stop at the first failure. For example, mobile "13800138000",
     * code "1234" and password "12345" pass the first four checks and fail on the six-character
     * minimum. The mobile check is length only, with no digit test.
     */
    private boolean InputOK(String mobile, String verifycode, String psd) {

        if (TextUtils.isEmpty(mobile)) {
            PromptUtil.showDialog(this, "请输入手机号");
            return false;
        }
        if (mobile.length() != 11) {
            PromptUtil.showDialog(this, "请输入11位手机号");
            return false;
        }
        if (TextUtils.isEmpty(verifycode)) {
            PromptUtil.showDialog(this, "请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(psd)) {
            PromptUtil.showDialog(this, "请输入密码");
            return false;
        }
        if (psd.length() < 6) {
            PromptUtil.showDialog(this, "密码至少为6位");
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not touch the buttons after the
        // activity is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shared between getVerifycode, which resets it, and backHandler, which counts it down.
     */
    private int seconds = 60;
    /**
     * Created on the UI thread, so ticks run there and may update the button directly. Starting at
     * 60, the ticks show 60 down to 1, one per second. The next tick sees 0, re-enables the
     * button, restores its label and resets the count to 60.
     */
    private Handler backHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (seconds > 0) {
                btn_getcode.setText(seconds + "秒后重新获取");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btn_getcode.setEnabled(true);
                btn_getcode.setClickable(true);
                seconds = 60;
                btn_getcode.setText("获取验证码");
            }
        }

        ;
    };

}
