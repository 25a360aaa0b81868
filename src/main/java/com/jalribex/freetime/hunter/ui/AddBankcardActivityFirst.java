/*
 * Checks that the user knows the full number of a card that is already bound, before a pay
 * password reset. initWidget reads the card from the intent and shows only its bank name and last
 * four digits. On next, the typed number must equal the stored one and the phone must have 11
 * characters. Both values then go to AddCardActivity3 with "forChangePsd" set, and this screen
 * closes.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.BankCard;
import com.jalribex.freetime.hunter.utils.PromptUtil;

/**
 * 找回支付密码：核对所选银行卡（extra "bank"）的完整卡号，再经 AddCardActivity3 短信验证后重设支付密码。
 */
public class AddBankcardActivityFirst extends BaseActivity {
    private BankCard bank;
    private EditText et_card_no;
    private EditText et_phone;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_bankcard_first);
        setTitle("找回支付密码");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // The "bank" extra must be present, because every later step reads from it.
        bank = (BankCard) getIntent().getSerializableExtra("bank");
        // Math.max keeps the substring start at zero or above, so a number shorter than four
        // characters is shown whole; for example "6222021234567890" gives the tail "7890".
        String no = String.valueOf(bank.getBankNo());
        ((TextView) findViewById(R.id.tv_bank)).setText(bank.getBankName() + "  尾号"
                + no.substring(Math.max(0, no.length() - 4)));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Spaces are removed so that a number typed in groups, such as "6222 0212 3456
                // 7890", still matches the stored digits.
                String cardNo = et_card_no.getText().toString().replace(" ", "");
                String phone = et_phone.getText().toString().trim();
                if (!cardNo.equals(String.valueOf(bank.getBankNo()))) {
                    PromptUtil.showToast(this, "卡号与所选银行卡不一致");
                    return;
                }
                if (phone.length() != 11) {
                    PromptUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                Intent intent = new Intent(this, AddCardActivity3.class);
                intent.putExtra("bankNum", cardNo);
                intent.putExtra("phone", phone);
                intent.putExtra("forChangePsd", true);
                startActivity(intent);
                // This screen is finished here, so pressing back from the next step does not
                // return to this check.
                finish();
                break;
        }
    }
}
