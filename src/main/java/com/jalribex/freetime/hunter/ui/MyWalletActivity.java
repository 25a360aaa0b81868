/*
 * Wallet screen that shows the member's balance and any pending trade, and links to scanning,
 * receiving, cards, coupons, balance, bill history, settings and a commission-detail page. Each
 * onResume sends a wallet_detail request and writes the balance, trading text, guarantee reason
 * and commission URL into views and fields. onClick later reads that state when it builds the
 * Intents it starts. Scanning is the only flow started for a result. onActivityResult parses the
 * scanned text, requests a pay token for the scanned user, and on success opens the pay-to-others
 * screen with the current balance.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.ll_sao)
    LinearLayout llSao;
    @Bind(R.id.ll_shou)
    LinearLayout llShou;
    @Bind(R.id.ll_card)
    LinearLayout llCard;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_history)
    RelativeLayout llHistory;
    @Bind(R.id.tv_trading)
    TextView tvTrading;
    @Bind(R.id.ll_setting)
    LinearLayout llSetting;
    /**
     * Shared by every navigation branch and by the scan callback. It only holds the most recently
     * built Intent.
     */
    private Intent i;
    /**
     * Tags the scan screen launch so onActivityResult can recognise its result.
     */
    private int REQUEST_CODE = 1;
    /**
     * Overwritten from commissionUrl on every wallet_detail response. It is read when the
     * right-hand title text is tapped, so the WebView gets the URL from the latest response.
     */
    private String detailUrl;
    /**
     * guaranteeReason from the latest wallet response, forwarded to the balance screen. It stays
     * empty until a response arrives.
     */
    String reason = "";

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_wallet);
        setTitle("钱包");
        // onResume makes this text visible only after a non-empty commissionUrl arrives.
        setRightText("佣金明细");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, and findRequiredView fails unless the
        // activity_my_wallet views are in place by then.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.ll_sao, R.id.ll_shou, R.id.ll_card, R.id.ll_coupon, R.id.ll_left, R.id.ll_history, R.id.btn_right_tv, R.id.ll_setting})
    @Override
    public void onClick(View v) {
        // Handles all nine bound ids. Only ll_sao is started for a result; the other branches just
        // open their screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:

                i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", detailUrl);
                startActivity(i);
                break;
            case R.id.ll_sao:
                i = new Intent(this, SaoActivity.class);
                startActivityForResult(i, REQUEST_CODE);
                break;
            case R.id.ll_shou:
                i = new Intent(this, ShouActivity.class);
                i.putExtra("title", "收款");
                startActivity(i);
                break;
            case R.id.ll_card:

                i = new Intent(this, BankCardActivity.class);
                startActivity(i);
                break;
            case R.id.ll_coupon:
                i = new Intent(this, CouponManagerActivity.class);
                startActivity(i);
                break;
            case R.id.ll_left:
                i = new Intent(this, WalletLeftActivity.class);
                // Passes the balance as currently displayed, so before the first wallet_detail
                // response arrives it is whatever the layout shows.
                i.putExtra("left", tvLeft.getText().toString());
                i.putExtra("guaranteeReason", reason);
                startActivity(i);
                break;
            case R.id.ll_history:
                i = new Intent(this, ZhangdanActivity.class);
                startActivity(i);
                break;
            case R.id.ll_setting:
                i = new Intent(this, WalletSettingActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null Intent are ignored after super has seen them.
        if (requestCode == REQUEST_CODE && data != null) {
            //处理扫描结果
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 goes on to parse the scanned text, and 2 shows a toast saying decoding
            // failed. Any other value does nothing.
            if (bundle.getInt("result_type") == 1) {
                final String result = bundle.getString("result_string");
                // The text must have at least four comma-separated parts. For example,
                // "x,Ann,pic.png,42" sends userId 42, and on success passes name Ann and faceImage
                // pic.png. Text with no comma or fewer than four parts returns silently.
                if (!result.contains(","))
                    return;
                String[] resultArr = result.split(",");
                if (resultArr.length < 4) {
                    return;
                }
                // The progress dialog opens before the request, and both the success and the error
                // callback close it.
                PromptUtil.createDialog(this).show();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", result.split(",")[3]);
                map.put("act", "pay_code");
                JsonUTF8Request payRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // Only status 200 opens the payment screen with the returned token. Any
                        // other status gets the same generic network-error toast as a failed
                        // request.
                        if (response.optInt("status") == 200) {
                            i = new Intent(MyWalletActivity.this, Pay2OthersActivity.class);
                            i.putExtra("left", tvLeft.getText().toString());
                            i.putExtra("token", response.optString("token"));
                            // result is final so the callback can split it again, and indices 1
                            // and 2 exist because the length was checked before the request was
                            // sent.
                            i.putExtra("name", result.split(",")[1]);
                            i.putExtra("faceImage", result.split(",")[2]);
                            startActivity(i);
                        } else {
                            PromptUtil.showToast(MyWalletActivity.this, R.string.Network_error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(MyWalletActivity.this, R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
                MyApplication.getmQueue().add(payRequest);

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the values refresh after returning from any screen opened here,
        // including a payment.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("act", "wallet_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    tvLeft.setText(response.optString("wallet"));
                    int payStatus = response.optInt("payStatus");
                    // The guarantee flag goes to shared preferences rather than a field on this
                    // activity.
                    CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.optInt("isGuarantee"));
                    reason = response.optString("guaranteeReason");
                    // payStatus 2 shows the price with a trading label. For example, price "15.00"
                    // gives "+15.00   交易中". Any other payStatus clears the text.
                    if (payStatus == 2) {
                        tvTrading.setText("+" + response.optString("price") + "   交易中");
                    } else {
                        tvTrading.setText("");
                    }
                    detailUrl = response.optString("commissionUrl");
                    // The right text is only ever made visible here and never hidden, so a later
                    // response without a URL leaves it showing.
                    if (!TextUtils.isEmpty(detailUrl)) {
                        setRightTextVisible();
                    }
                } else {
                    // A non-200 status shows the server's message and a request failure shows a
                    // generic toast. Neither path changes the displayed values or the stored
                    // fields.
                    PromptUtil.showToast(MyWalletActivity.this, response.optString("message"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(MyWalletActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }
}
