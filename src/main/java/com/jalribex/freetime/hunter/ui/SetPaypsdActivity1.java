/*
 * Lets the user set a six-digit payment password, typed twice. The button first checks the format,
 * then checks that both entries match, and only then posts the password for the stored member id.
 * A successful post sets result 10 and closes the screen. A server refusal or network error keeps
 * the screen open with a toast.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置支付密码：6位数字输入两次，提交 user.do act=item_edit (user_id, payPassword)。
 * Success returns result 10, which AddCardActivity3 waits for after a first card.
 */
public class SetPaypsdActivity1 extends BaseActivity {
    private EditText et_psd;
    private EditText et_psd_con;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_set_paypsd1);
        setTitle("设置支付密码");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_psd_con = (EditText) findViewById(R.id.et_psd_con);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                String psd = et_psd.getText().toString();
                // String.matches tests the whole string, so exactly six ASCII digits pass. For
                // example, "12345", "1234567" and "12a456" are all rejected.
                if (!psd.matches("\\d{6}")) {
                    PromptUtil.showToast(this, "请输入6位数字支付密码");
                    return;
                }
                if (!psd.equals(et_psd_con.getText().toString())) {
                    PromptUtil.showToast(this, "两次密码不一致");
                    // Only the confirmation field is cleared; the first entry stays so the user
                    // retypes just the second.
                    et_psd_con.setText("");
                    return;
                }
                setPayPsd(psd);
                break;
        }
    }

    private void setPayPsd(String psd) {
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("act", "item_edit");
        // The member id is read from shared preferences at send time, under the snake_case key
        // this endpoint expects.
        map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("payPassword", psd);
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    PromptUtil.showToast(SetPaypsdActivity1.this, "支付密码设置成功");
                    // Set only on status 200. Closing by back or after an error leaves the caller
                    // with the default cancelled result.
                    setResult(10);
                    finish();
                } else {
                    // The server's message is shown as is, and the fields keep their values so the
                    // user can retry.
                    PromptUtil.showToast(SetPaypsdActivity1.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(SetPaypsdActivity1.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(request);
    }
}
