/*
 * Edits the first-order free amount: the screen opens showing the "discountAmount" extra, 0 when
 * it is absent, and the confirm button validates the text before setFreeMoney posts it with the
 * stored member id through RequestManager. Every outcome, whether success, server rejection or
 * request error, is reported in a dialog and the screen stays open.
 */
package com.jalribex.freetime.hunter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.user.SetMoneyRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;

public class SettingFreeMoneyActivity extends BaseActivity
{
    EditText mEditMoney;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.activity_setting_money);
        setTitle("设置首单免费金额");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        mEditMoney = (EditText) findViewById(R.id.moneyTv);

        double money = getIntent().getDoubleExtra("discountAmount", 0);

        // String.valueOf always prints a decimal point, so the field starts as "12.0", or "0.0"
        // when no amount was passed.
        mEditMoney.setText(String.valueOf(money));

    }

    private void setFreeMoney()
    {

        SetMoneyRequest request = new SetMoneyRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Reached only through widgetClick, which has already rejected empty or non-numeric text and
        // values below 0.
        request.setShootingDiscountsAmount(Double.parseDouble(mEditMoney.getText().toString()));

        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>()
        {
            @Override
            public void onReceivedData(final BaseResponse response)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (response != null && response.succeeded())
                        {
                            showDialog("设置成功");
                        }
                        else
                        {
                            // A null response still reports failure, with an empty detail, so the
                            // dialog reads "设置失败：" alone.
                            showDialog("设置失败：" + (response != null ? response.getMessage() : ""));
                        }
                    }
                });

            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showDialog("设置失败：" + errorResponse.msg);
                    }
                });
            }
        }).requestByPost(request);

    }

    /**
     * Accepts any text Double.parseDouble parses, such as "12.5", "1e2" (100) or " 5 " with
     * spaces; anything else, like "12元", returns false.
     */
    private boolean isNumber(String text)
    {
        try
        {
            Double.parseDouble(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    @Override
    public void widgetClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.confirmBtn:
                // Checks in order: empty or unparsable text, then a negative value; 0 itself
                // passes and is sent.
                if (TextUtils.isEmpty(mEditMoney.getText().toString()) || !isNumber(mEditMoney.getText().toString()))
                {
                    showDialog("请输入金额后重试");
                }
                else if (Double.parseDouble(mEditMoney.getText().toString()) < 0)
                {
                    showDialog("金额不能小于0");
                }
                else
                {
                    setFreeMoney();
                }

                break;
        }

    }
}
