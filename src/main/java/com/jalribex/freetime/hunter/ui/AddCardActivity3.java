/*
 * Confirms a phone number by SMS code before sending a bank card to the server. On entry it
 * requests a code for the phone number passed in and counts down sixty seconds before another
 * request is allowed. On Next it compares the typed code with the one the server returned. A match
 * either opens SetPaypsdActivity1 directly when forChangePsd is set, or posts the card and then
 * continues by isFirstAdd. backHandler and seconds drive the countdown, and codeNum links
 * getVerifycode, which fills it, to CodeOK, which reads it.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity3 extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_getcode)
    Button btnGetcode;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * The three values below come from intent extras in initWidget: phoneNum and bankNum are sent
     * with the card request, and isFirstAdd decides what follows a successful add.
     */
    String phoneNum;
    String bankNum;
    boolean isFirstAdd;
    /**
     * Seconds left in the countdown; set back to 60 whenever a countdown starts or ends.
     */
    private int seconds = 60;
    /**
     * Each message shows the remaining seconds and re-posts itself one second later until seconds
     * reaches 0, then re-enables the button. Starting at 60, the text runs from 60 down to 1, and
     * the 61st message, about sixty seconds after the first, restores the button.
     */
    private Handler backHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (seconds > 0) {
                btnGetcode.setText(seconds + "秒后重新获取");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btnGetcode.setEnabled(true);
                btnGetcode.setClickable(true);
                seconds = 60;
                btnGetcode.setText("获取验证码");
            }
        }

        ;
    };
    /**
     * Code from the last successful item_code reply. It stays empty until one arrives, so CodeOK
     * rejects any non-empty input before then.
     */
    private String codeNum = "";

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card3);
        setTitle("验证手机号");
        phoneNum = getIntent().getStringExtra("phone");
        bankNum = getIntent().getStringExtra("bankNum");
        isFirstAdd = getIntent().getBooleanExtra("isFirstAdd", false);
        // Requests the first code as soon as the screen is set up, with no tap on the get-code
        // button.
        getVerifycode(phoneNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Locks the get-code button and starts the countdown on entry, matching the automatic
        // request, so no second code can be asked for within sixty seconds.
        btnGetcode.setEnabled(false);
        btnGetcode.setClickable(false);
        seconds = 60;
        backHandler.sendEmptyMessage(0);

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler does not touch the button after the
        // activity is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
    }

    @OnClick({R.id.btn_back, R.id.btn_getcode, R.id.btn_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                finish();
                break;
            case R.id.btn_getcode:
                // Same sequence as in onCreate: lock the button, restart the count at 60, then
                // send a new request. The phone number is read again from the intent, which holds
                // the same value as phoneNum.
                btnGetcode.setEnabled(false);
                btnGetcode.setClickable(false);
                seconds = 60;
                backHandler.sendEmptyMessage(0);
                getVerifycode(getIntent().getStringExtra("phone"));
                break;
            case R.id.btn_next:
                if (CodeOK(etCode.getText().toString().trim())) {
                    // Callers that set forChangePsd skip the card request and go straight to
                    // SetPaypsdActivity1; this screen then closes.
                    if (getIntent().getBooleanExtra("forChangePsd", false)) {
                        startActivity(new Intent(this, SetPaypsdActivity1.class));
                        finish();
                    } else {
                        CreateBank();
                    }
                }

                break;
        }
    }

    /**
     * Returns true only when the trimmed input is non-empty and exactly equal to codeNum, and each
     * failure shows its own toast. Example: with codeNum "1234", the input " 1234 " passes after
     * trim, while "123" fails.
     */
    private boolean CodeOK(String trim) {
        if (TextUtils.isEmpty(trim)) {
            PromptUtil.showToast(this, "请输入验证码");
            return false;
        }
        if (!trim.equals(codeNum)) {
            PromptUtil.showToast(this, "验证码错误");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A child result of 10 is forwarded as this activity's own result before it closes, which
        // passes the outcome on to whoever started this screen.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog and POSTs an insert_bankCard form with the stored user id, card
     * number and phone number. Status 200 shows a success toast, then either opens the password
     * screen or returns result 10 at once. Any other status shows the server's message.
     */
    private void CreateBank() {
        PromptUtil.createDialog(AddCardActivity3.this).show();
        StringRequest request = new StringRequest(
                Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();

                try {
                    // If the reply is not valid JSON, the stack trace is printed and nothing else
                    // happens; the dialog was already closed above.
                    obj = new JSONObject(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (obj.optInt("status") == 200) {
                    PromptUtil.showToast(AddCardActivity3.this, "添加成功");
                    if (isFirstAdd) {
                        Intent intent = new Intent(AddCardActivity3.this, SetPaypsdActivity1.class);
                        // Started for a result so that a result of 10 from the password screen
                        // reaches onActivityResult and closes this screen as well.
                        startActivityForResult(intent, 10);
                    } else {
                        setResult(10);
                        finish();
                    }
                } else {
                    PromptUtil.showToast(AddCardActivity3.this, obj.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("bankNo", bankNum);
                map.put("mobile", phoneNum);
                map.put("act", "insert_bankCard");
                LogUtil.i(map.toString());
                return map;
            }
        };
        MyApplication.getmQueue().add(request);

    }

    /**
     * Requests a code with type 4 and act item_code. Only a status 200 reply updates codeNum; any
     * other reply leaves the previous code in place.
     */
    private void getVerifycode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "4");
        map.put("act", "item_code");
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jobject) {


                LogUtil.i(jobject.toString());

                if (jobject.optInt("status") == 200) {
                    PromptUtil.showToast(AddCardActivity3.this, "验证码已发送至你的手机");
                    codeNum = jobject.optString("code");
                } else {
                    PromptUtil.showToast(AddCardActivity3.this, jobject.optString("message"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(AddCardActivity3.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }, map, Request.Method.POST);
        MyApplication.getmQueue().add(request);
    }
}
