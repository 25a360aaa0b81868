/*
 * Binds a phone number, SMS code and password to an account that arrives as a serialized
 * LoginResponse extra, then signs that account in. Tapping the code button checks the number,
 * disables the button and posts a code request; a 200 status starts a once-per-second countdown on
 * backHandler that re-enables the button when it runs out. Tapping the register button validates
 * the fields and calls setPhone. On success setPhone stores the returned user id and login flags
 * in shared preferences, registers the JPush alias and chains into getToken. getToken saves the
 * server token, calls saveLoginData, which opens LoginActivity and finishes this screen, and
 * connects RongIM with the saved token.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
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
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.RongCloudEvent;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.SetPhoneRequest;
import com.jalribex.freetime.hunter.response.user.LoginResponse;
import com.jalribex.freetime.hunter.response.user.SetPhoneResponse;
import com.jalribex.freetime.hunter.task.GetTokenTask;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置手机号
 */
public class SetPhoneActivity extends BaseActivity {
    private Button btn_getcode;
    private Button btn_regist;
    private EditText et_phone, et_code, et_psd;
    /**
     * Account being completed, read once from the "loginResponse" extra in initWidget; setPhone
     * reads its user id and getToken's path stores it, so the activity must be started with that
     * extra.
     */
    private LoginResponse loginResponse;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_set_phone);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);

        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("手机号授权");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_psd = (EditText) findViewById(R.id.et_psd);
        loginResponse = (LoginResponse) getIntent().getSerializableExtra("loginResponse");

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getcode:
                // Only emptiness and length are tested here: any 11 characters pass, such as
                // "12345678901", while a 10-character entry shows the dialog and sends nothing.
                if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
                    PromptUtil.showDialog(SetPhoneActivity.this, "请输入正确的手机号");
                } else {
                    // Disabled before the request goes out so repeated taps cannot ask for a
                    // second code; getVerifycode re-enables it on a non-200 status or a network
                    // error, and the countdown re-enables it after success.
                    btn_getcode.setEnabled(false);
                    getVerifycode();
                }
                break;
            case R.id.btn_regist:
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String repwd = et_psd.getText().toString().trim();
                // The fields are read here only for validation; setPhone reads them again from the
                // views when it builds the request.
                if (InputOK(phone, code, repwd)) {
                    setPhone();
                }
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(this, RegistXieYiActivity.class));
                break;
        }
    }

    /**
     * Countdown value shared by backHandler and getVerifycode; it is reset to 60 both when a code
     * is sent and when a countdown finishes, so every countdown starts from the top.
     */
    private int seconds = 60;
    @SuppressLint("HandlerLeak")
    private Handler backHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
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
    };

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so the handler stops rescheduling itself and
        // touching btn_getcode once the activity is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The progress dialog opened here is closed on every path below, and again by getToken after a
     * success.
     */
    private void setPhone(){
        PromptUtil.createDialog(SetPhoneActivity.this).show();
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_psd.getText().toString().trim();
        SetPhoneRequest request = new SetPhoneRequest(this);
        request.setPhone(phone);
        request.setCode(code);
        request.setPassword(password);
        // The user id sent is the one the incoming LoginResponse carried; the server answers with
        // the id the account should use from now on.
        request.setUserId(loginResponse.getUser_id());
        RequestManager.builder().setResponse(SetPhoneResponse.class).setRequestListener(new RequestInterface<SetPhoneResponse>() {
            @Override
            public void onReceivedData(final SetPhoneResponse response) {
                // A null response and a response that did not succeed both take the failure branch
                // below.
                if (response != null && response.succeeded()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtil.showToast(SetPhoneActivity.this, "恭喜你，注册成功");
                            PromptUtil.closeProgressDialog();

                            // The server's id replaces the one the LoginResponse came with before
                            // UserRequestUtils.loginSuccess stores it, and the same id is written
                            // to MEMBER_ID, which getToken reads for its request.
                            loginResponse.setUser_id(response.getUserId());
                            UserRequestUtils.loginSuccess(loginResponse);

                            CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, response.getUserId());
                            CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, loginResponse.getNickname());
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
                            // These preference values are fixed for every successful binding
                            // rather than taken from the response.
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 1);
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, true);
                            JPushInterface.setAlias(SetPhoneActivity.this, 1, CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                            // Continues the sign-in; leaving this screen and connecting to RongIM
                            // both happen from getToken's response.
                            getToken();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showDialog(SetPhoneActivity.this, "手机号授权失败，请重试");
                        }
                    });
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showDialog(SetPhoneActivity.this, getResources().getString(R.string.Network_error));
                    }
                });
            }
        }).requestByPost(request);
    }

    /**
     * 注册成功后的数据存储，自动登录各种服务
     *
     */
    private void saveLoginData() {
        PromptUtil.showToast(SetPhoneActivity.this, "登录成功");
        //登录成功，存储登录信息
        UserRequestUtils.loginSuccess(loginResponse);

        // 登录融云服务器
        RYLoginTask.RYLogin();
        // 登录推送服务器
        JPushInterface.setAlias(this, 1, CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Leaving for LoginActivity happens here, and getToken calls this before it stores the
        // token and before it starts the RongIM connect.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 从服务器获取token
     */
    protected void getToken() {
        HashMap<String, String> params = new HashMap<>();
        // userId is read from MEMBER_ID, so this must run after setPhone's success handler has
        // written the new id.
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "item_token");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                // 响应中含有token，只记录状态
                LogUtil.i("status=" + obj.optInt("status"));
                // Closes the progress dialog that setPhone opened, whatever the status turns out
                // to be.
                PromptUtil.closeProgressDialog();
                // Only status 200 counts; any other status, or a missing one that optInt reads as
                // 0, shows the network error dialog and leaves the user on this screen.
                if (obj.optInt("status") == 200) {
                    saveLoginData();
                    CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, obj.optString("token"));
                    //获取服务端token成功后，连接服务器融云服务器
                    RongIM.connect(CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN), new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            Log.d("LoginActivity", "融云登录--onTokenIncorrect");
                            //token无效时重新获取token
                            GetTokenTask.getToken(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        }

                        @Override
                        public void onSuccess(String s) {
                            //登录成功后，设置其他监听
                            RongCloudEvent.getInstance().setOtherListener();
                            //直接获取未读消息总数
                            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {

                                @Override
                                public void onSuccess(Integer integer) {
                                    // The count is stored as text, so 3 is saved as "3";
                                    // SettingActivity's logout writes "0" to the same key.
                                    CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, integer + "");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                            // Connection failures are only logged; by this point saveLoginData has
                            // already sent the user to LoginActivity.
                            Log.d("LoginActivity", "融云登录--onError" + errorCode);
                        }

                    });
                } else {
                    PromptUtil.showDialog(SetPhoneActivity.this, getResources().getString(R.string.Network_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the account is already bound and its preferences written,
                // but saveLoginData is not called, so the user stays here.
                PromptUtil.showDialog(SetPhoneActivity.this, getResources().getString(R.string.Network_error));
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * 获取验证码
     */
    private void getVerifycode() {
        Map<String, String> params = new HashMap<>();
        // The phone is read again from the field at send time, the same text the click handler has
        // just checked.
        params.put("phone", et_phone.getText().toString().trim());
        params.put("type", "5");
        params.put("act", "item_code");
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i(obj.toString());
                        if (obj.optInt("status") == 200) {
                            PromptUtil.showDialog(SetPhoneActivity.this, "验证码已发送至你的手机");
                            // Resetting before the first message restarts the countdown at 60, and
                            // sendEmptyMessage runs the first tick at once, so the label changes
                            // immediately.
                            seconds = 60;
                            backHandler.sendEmptyMessage(0);
                        } else {
                            // A rejected request frees the button at once and shows the server's
                            // message, with no countdown.
                            btn_getcode.setEnabled(true);
                            PromptUtil.showDialog(SetPhoneActivity.this, obj.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error also frees the button so the user can ask again straight away.
                btn_getcode.setEnabled(true);
                PromptUtil.showToast(SetPhoneActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own dialog: an empty phone,
     * then a phone that is not exactly 11 characters (for example 10), then an empty code.
     */
    private boolean InputOK(String phone, String code, String repwd) {
        if (TextUtils.isEmpty(phone)) {
            PromptUtil.showDialog(SetPhoneActivity.this, "请输入手机号");
            return false;
        } else if (phone.length() != 11) {
            PromptUtil.showDialog(SetPhoneActivity.this, "请输入11位手机号");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            PromptUtil.showDialog(SetPhoneActivity.this, "请输入验证码");
            return false;
        } else {
            return true;
        }
    }
}
