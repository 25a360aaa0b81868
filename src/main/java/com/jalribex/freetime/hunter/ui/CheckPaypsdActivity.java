/*
 * Asks for the six-digit pay password and, once CheckPayPsd confirms it, carries on with the
 * action chosen by the "CheckFor" extra. The check runs asynchronously, and its callback decides
 * the next step. A wrong password clears the field. CheckFor 3 sends the unbind POST for the card
 * in "bankId". Every other value opens SetPaypsdActivity1 and closes this screen. The unbind
 * request shows a progress dialog that both of its listeners close.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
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
import com.jalribex.freetime.hunter.task.CheckPayPsd;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证支付密码（check_pay）后继续：CheckFor 1 修改支付密码 → SetPaypsdActivity1；
 * CheckFor 3 解绑银行卡 "bankId"（user.do act=delete_bankCard）。
 */
public class CheckPaypsdActivity extends BaseActivity {
    private EditText et_paypsd;
    /**
     * Read once in initWidget; it defaults to 1, and only the value 3 selects the unbind path.
     */
    private int checkFor;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        checkFor = getIntent().getIntExtra("CheckFor", 1);
        setTitle(checkFor == 3 ? "解绑银行卡" : "修改支付密码");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        et_paypsd = (EditText) findViewById(R.id.et_paypsd);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                String psd = et_paypsd.getText().toString();
                // Only the length is checked and the input is not trimmed; for example "12345" or
                // seven characters are refused before any check runs.
                if (psd.length() != 6) {
                    PromptUtil.showToast(this, "请输入6位支付密码");
                    return;
                }
                new CheckPayPsd(this).Check(psd, new CheckPayPsd.CheckResult() {
                    @Override
                    public void isRight(boolean isRight) {
                        if (!isRight) {
                            PromptUtil.showToast(CheckPaypsdActivity.this, "支付密码错误");
                            // Clearing the field lets the user type all six digits again from the
                            // start.
                            et_paypsd.setText("");
                        } else if (checkFor == 3) {
                            unbindCard();
                        } else {
                            // Any CheckFor value other than 3 ends up here, not just 1.
                            startActivity(new Intent(CheckPaypsdActivity.this, SetPaypsdActivity1.class));
                            finish();
                        }
                    }
                });
                break;
        }
    }

    private void unbindCard() {
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("act", "delete_bankCard");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // bankId must have been put into the intent as a String; a value of any other type reads
        // as null here.
        map.put("bankId", getIntent().getStringExtra("bankId"));
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                // Success finishes the screen without setting a result. Any other status shows the
                // server message and keeps the screen open.
                if (response.optInt("status") == 200) {
                    PromptUtil.showToast(CheckPaypsdActivity.this, "解绑成功");
                    finish();
                } else {
                    PromptUtil.showToast(CheckPaypsdActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(CheckPaypsdActivity.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(request);
    }
}
