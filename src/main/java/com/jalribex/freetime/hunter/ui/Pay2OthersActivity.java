/*
 * Lets the user transfer money from their wallet balance to another person, with the amount
 * entered on an on-screen keypad. onCreate fills the header from intent extras, and getWallet
 * refreshes the balance in left from the server. Each keypad press goes through onClick to
 * parseActionType, which edits moneyStr and checks it against left with isEnough. Pay validates
 * the amount, asks CheckIsHasPsd whether a payment password exists, then shows the dialog from
 * getDecorViewDialog. A password accepted by CheckPayPsd leads to Pay2Other, which posts moneyStr
 * and token and finishes the screen on success.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.KeyboardEnum;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.CheckIsHasPsd;
import com.jalribex.freetime.hunter.task.CheckPayPsd;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.DialogWidget;
import com.jalribex.freetime.hunter.view.PayPasswordView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay2OthersActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_avator)
    ImageView ivAvator;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.pay_keyboard_one)
    ImageView payKeyboardOne;
    @Bind(R.id.pay_keyboard_two)
    ImageView payKeyboardTwo;
    @Bind(R.id.pay_keyboard_three)
    ImageView payKeyboardThree;
    @Bind(R.id.pay_keyboard_four)
    ImageView payKeyboardFour;
    @Bind(R.id.pay_keyboard_five)
    ImageView payKeyboardFive;
    @Bind(R.id.pay_keyboard_sex)
    ImageView payKeyboardSex;
    @Bind(R.id.pay_keyboard_seven)
    ImageView payKeyboardSeven;
    @Bind(R.id.pay_keyboard_eight)
    ImageView payKeyboardEight;
    @Bind(R.id.pay_keyboard_nine)
    ImageView payKeyboardNine;
    @Bind(R.id.pay_keyboard_space)
    ImageView payKeyboardSpace;
    @Bind(R.id.pay_keyboard_zero)
    ImageView payKeyboardZero;
    @Bind(R.id.pay_keyboard_del)
    ImageView payKeyboardDel;

    /**
     * Token from the launching intent, sent unchanged as the token form field of the payment
     * request.
     */
    String token;
    /**
     * Balance as text: first the intent's 'left' extra, then the server's wallet value. isEnough
     * parses it with Double.parseDouble, so it must hold a number before any digit is typed.
     */
    String left;
    /**
     * Amount being typed, mirrored into tvMoney after each key: at most 8 characters, at most one
     * '.', no leading zero digit. Empty means nothing entered.
     */
    private String moneyStr = "";
    /**
     * Password dialog on screen, or null when none is; the cancel and wrong-password paths dismiss
     * it without a null check, so they rely on it being set.
     */
    private DialogWidget mDialogWidget;
    MaterialDialog mMaterialDialog;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay2_others);
        setTitle("安全支付");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding searches the current layout, so it must come after super.onCreate; in this class
        // the layout is set only in initWidget.
        ButterKnife.bind(this);
        left = getIntent().getStringExtra("left");
        token = getIntent().getStringExtra("token");
        tvName.setText(getIntent().getStringExtra("name"));
        Glide.with(this).load(getIntent().getStringExtra("faceImage")).into(ivAvator);
        tvLeft.setText(left);
        getWallet();
    }

    private void getWallet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "wallet_detail");
        JsonUTF8Request jr = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                LogUtil.i(json.toString());
                PromptUtil.closeProgressDialog();
                if (json.optInt("status") == 200) {
                    // The server value becomes the new limit for isEnough, so digits typed before
                    // this reply were checked against the intent's balance.
                    left=json.optString("wallet");
                    tvLeft.setText(json.optString("wallet"));
                    CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, json.optInt("isGuarantee"));
                } else {
                    PromptUtil.showToast(Pay2OthersActivity.this, json.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(Pay2OthersActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(jr);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_sex, R.id.pay_keyboard_five, R.id.pay_keyboard_four, R.id.pay_keyboard_three, R.id.pay_keyboard_space, R.id.pay_keyboard_zero, R.id.pay_keyboard_del})
    public void onClick(View view) {
        // The pay button and every keypad key all arrive here; keys only change moneyStr, while
        // pay starts the password flow.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pay:
                // An empty display or a zero amount such as "0." is refused.
                if (TextUtils.isEmpty(tvMoney.getText().toString().trim()) || TextUtils.isEmpty(moneyStr)
                        || Double.parseDouble(moneyStr) <= 0) {
                    PromptUtil.showToast(this, "请输入转账金额");
                    return;
                }
                // The check answers through a callback, so the password dialog is built only once
                // it reports whether a payment password exists.
                new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
                    @Override
                    public void isSeted(boolean b) {
                        if (b) {
                            mDialogWidget = new DialogWidget(Pay2OthersActivity.this, getDecorViewDialog());
                            mDialogWidget.show();
                        }else {
                            showDialog("你还没有设置支付密码，是否前去设置？", "去设置", R.color.green_light, new DialogViewClickListener() {
                                @Override
                                public void OnClickListener(int i) {
                                    Intent intent = new Intent(Pay2OthersActivity.this, SetPaypsdActivity1.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.pay_keyboard_one:
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:
                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                parseActionType(KeyboardEnum.nine);
                break;
            case R.id.pay_keyboard_space:
                parseActionType(KeyboardEnum.dian);
                break;
            case R.id.pay_keyboard_zero:
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
        }
    }

    /**
     * Applies one keypad press to moneyStr, then shows the result in tvMoney; early returns leave
     * both unchanged. The 8-character cap counts the point too, so '12345.67' is full.
     */
    private void parseActionType(KeyboardEnum key) {
        if (key.getType() == KeyboardEnum.ActionEnum.add) {
            if (moneyStr.length() == 8) {
                return;
            }

            // A point on empty input becomes '0.' so the text always parses as a number; a second
            // point is ignored.
            if (key.getValue().equals(".")) {
                if (TextUtils.isEmpty(moneyStr)) {
                    moneyStr = "0.";
                } else if (moneyStr.contains(".")) {
                    return;
                } else {
                    moneyStr += key.getValue();
                }

            } else if (moneyStr.contains(".")) {

                // Here the balance check runs on the value with the new digit added.
                if (moneyStr.endsWith(".")) {
                    if (isEnough(moneyStr + key.getValue())) {
                        moneyStr += key.getValue();
                    }
                } else {
                    // Trace: '12.34' plus '5' passes isEnough as '12.345', is parsed, then floored
                    // to two decimals, giving back '12.34', so a third decimal digit is dropped.
                    // If isEnough fails, the old value is only reformatted.
                    if (isEnough(moneyStr + key.getValue())) {
                        moneyStr += key.getValue();
                    }
                    // No minimum fraction digits are set, so trailing zeros vanish: '1.2' plus '0'
                    // parses to 1.2 and shows as '1.2'.
                    double money = Double.parseDouble(moneyStr);
                    DecimalFormat decimalFormat = new DecimalFormat();
                    // US symbols keep '.' as the separator and grouping size 0 keeps out group
                    // separators, so the text still parses with Double.parseDouble on the next key
                    // and in onClick.
                    decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                    decimalFormat.setMaximumFractionDigits(2);//小数位数
                    decimalFormat.setGroupingSize(0);//分为几组
                    decimalFormat.setRoundingMode(RoundingMode.FLOOR);//舍入方式

                    moneyStr = decimalFormat.format(money);
                }
            } else {
                // A zero as first digit is ignored, so whole amounts never start with 0; '0.x' is
                // reached only through the point key.
                if (TextUtils.isEmpty(moneyStr) && key.getValue().equals("0")) {
                    return;
                }
                moneyStr += key.getValue();
                // Unlike the decimal branch, going over the balance here clears the whole amount:
                // with left '50', typing 5 then 1 gives '51', which resets to empty.
                if (!isEnough(moneyStr)) {
                    moneyStr = "";
                    tvMoney.setText(moneyStr);
                }

            }
        } else if (key.getType() == KeyboardEnum.ActionEnum.delete) {
            // A point left at the end is removed too, e.g. '12.5' becomes '12', so moneyStr never
            // ends in '.' after a delete; on empty input nothing happens.
            if (moneyStr.length() == 1) {
                moneyStr = "";
            } else if (moneyStr.length() > 1) {
                moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                if (moneyStr.endsWith(".")) {
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
            }
        }
        tvMoney.setText(moneyStr);
    }

    /**
     * True when money is at most the balance, so an amount equal to left passes; false also shows
     * a toast. Both strings must parse as numbers, or parseDouble throws.
     */
    private boolean isEnough(String money) {
        if (Double.parseDouble(left) < Double.parseDouble(money)) {
            PromptUtil.showToast(this, "零钱不足");
            return false;
        }
        return true;
    }

    private void Pay2Other() {
        PromptUtil.createDialog(this).show();
        StringRequest sr = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            // Parsed reply; each call builds a new listener, so this stays null when the body is
            // not JSON and the failure toast follows.
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any server reply closes the password dialog, success or not; a network error
                // leaves it open.
                if (mDialogWidget != null) {
                    mDialogWidget.dismiss();
                    mDialogWidget = null;
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(Pay2OthersActivity.this, "转账成功");
                    // Any other status or an unparseable body gets the same generic message, not
                    // the server's own text.
                    finish();
                } else {
                    PromptUtil.showToast(Pay2OthersActivity.this, "网络异常,请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("price", moneyStr);
                map.put("token", token);
                map.put("act", "user_payment");
                return map;
            }
        };
        MyApplication.getmQueue().add(sr);
    }

    protected View getDecorViewDialog() {
        // The amount shown is tvMoney's text, which equals moneyStr because parseActionType writes
        // one into the other after every change.
        return PayPasswordView.getInstance().getDecorView("转账", tvMoney.getText().toString(), "¥", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                new CheckPayPsd(Pay2OthersActivity.this).Check(password, new CheckPayPsd.CheckResult() {
                    @Override
                    public void isRight(boolean b) {
                        if (b) {
                            Pay2Other();
                        } else {
                            // A wrong password closes the keypad dialog and offers either the
                            // forgot-password screen or a retry that builds a fresh dialog through
                            // this same method.
                            mDialogWidget.dismiss();
                            mDialogWidget = null;
                            mMaterialDialog = new MaterialDialog(Pay2OthersActivity.this)
                                    .setTitle("提示")
                                    .setMessage("支付密码错误,请重试")
                                    .setPositiveButton("忘记密码", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mMaterialDialog.dismiss();
                                            Intent intent = new Intent(Pay2OthersActivity.this, ForgetPaypsdActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("重试", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mDialogWidget = new DialogWidget(Pay2OthersActivity.this, getDecorViewDialog());
                                            mDialogWidget.show();
                                        }
                                    });
                            mMaterialDialog.setCanceledOnTouchOutside(true);
                            mMaterialDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onCancelPay() {
                // Cancelling only closes the dialog; moneyStr is kept, so pay can be pressed
                // again.
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

}
