/*
 * Collects a new card number and its reserved phone number for the real-name holder read from
 * shared preferences, then hands them to AddCardActivity3 for SMS verification. The input is only
 * checked locally: the card must be 15 to 19 digits after spaces are removed, and the phone must
 * be exactly 11 characters. The screen waits for the result from AddCardActivity3, so the add flow
 * returns to whoever opened this screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;

/**
 * 添加银行卡第一步：持卡人（实名）、卡号、预留手机号，下一步到 AddCardActivity3 验证短信并提交。
 * "isFirstAdd" is passed on (the first card goes on to set the pay password); result 10 from
 * AddCardActivity3 means the card was added and is passed back.
 */
public class AddCardActivity extends BaseActivity {
    /**
     * Request code used for AddCardActivity3; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_ADD = 10;
    private EditText et_card_no;
    private EditText et_phone;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card);
        setTitle("添加银行卡");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ((TextView) findViewById(R.id.tv_card_name)).setText(
                CommonUtils.getStringFromSP(SharedPreferenceConstant.TRUE_NAME));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                String cardNo = et_card_no.getText().toString().replace(" ", "");
                String phone = et_phone.getText().toString().trim();
                // matches tests the whole string, so "6222021234567890" (16 digits) passes, while
                // 14 digits, 20 digits or any letter fail.
                if (!cardNo.matches("\\d{15,19}")) {
                    PromptUtil.showToast(this, "请输入正确的银行卡号");
                    return;
                }
                // Only the length is checked, not whether the characters are digits.
                if (phone.length() != 11) {
                    PromptUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                Intent intent = new Intent(this, AddCardActivity3.class);
                intent.putExtra("bankNum", cardNo);
                intent.putExtra("phone", phone);
                // Defaults to false when the caller did not set it.
                intent.putExtra("isFirstAdd", getIntent().getBooleanExtra("isFirstAdd", false));
                startActivityForResult(intent, REQUEST_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including the user pressing back, keeps this screen open so the user
        // can edit the input and try again.
        if (requestCode == REQUEST_ADD && resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
