/*
 * Runs a withdrawal screen: the user picks a bank card in another activity, types an amount on an
 * on-screen keypad, then confirms with a pay password before the amount is posted to the server.
 * Keypad presses go through onClick into parseActionType, which edits moneyStr and mirrors it into
 * tvMoney. The withdraw button validates the card, the amount and the "left" balance passed in the
 * starting intent, then opens a DialogWidget built by getDecorViewDialog. CheckPayPsd verifies the
 * password, and only a correct one reaches Tixian, which sends the request and, on success,
 * returns result code 10 and closes.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.BankCard;
import com.jalribex.freetime.hunter.entity.KeyboardEnum;
import com.jalribex.freetime.hunter.request.user.TiXianRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.task.CheckPayPsd;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.DialogWidget;
import com.jalribex.freetime.hunter.view.PayPasswordView;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TixianActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_fee_rate)
    TextView tvFeeRate;
    @Bind(R.id.btn_out)
    Button btnOut;
    @Bind(R.id.tv_choose_card)
    TextView tvChooseCard;
    @Bind(R.id.tv_left)
    TextView tvLeft;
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
     * Amount as typed: never contains a grouping separator, has at most 9 characters and at most
     * two digits after the point. tvMoney shows this same text after every key.
     */
    private String moneyStr = "";
    /**
     * Password dialog currently on screen, or null. The withdraw button sets it, and it is cleared
     * when the dialog is dismissed after success, cancel or a wrong password.
     */
    private DialogWidget mDialogWidget;
    /**
     * Available balance as the text of the "left" extra; it is shown as is and parsed with
     * Double.parseDouble when withdrawing.
     */
    private String left;
    private Intent forgetPsdIntent;
    /**
     * Card chosen in ChooseBankcardActivity. It stays null until a result arrives, and the
     * withdraw button refuses to proceed while it is null.
     */
    BankCard bankCardReturn;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_tixian);
        setTitle("提现");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up in the current content view, so binding has to happen after
        // the layout is set; tvLeft is used right after.
        ButterKnife.bind(this);
        left = getIntent().getStringExtra("left");
        tvLeft.setText(left);
    }

    /**
     * One handler serves all fifteen clickable ids. The keypad ids map to KeyboardEnum constants,
     * and pay_keyboard_space sends KeyboardEnum.dian.
     */
    @OnClick({R.id.btn_back, R.id.tv_choose_card, R.id.pay_keyboard_del, R.id.pay_keyboard_eight, R.id.pay_keyboard_five, R.id.pay_keyboard_four, R.id.pay_keyboard_nine, R.id.pay_keyboard_one, R.id.pay_keyboard_seven, R.id.pay_keyboard_sex, R.id.pay_keyboard_space, R.id.pay_keyboard_three, R.id.pay_keyboard_two, R.id.pay_keyboard_zero, R.id.btn_out})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_choose_card:
                Intent chooseCradIntet = new Intent(TixianActivity.this, ChooseBankcardActivity.class);
                // Request code 0 is not checked on return; onActivityResult reacts only to result
                // code 10.
                startActivityForResult(chooseCradIntet, 0);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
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
            // Checks run in order: card chosen, amount entered, amount not above the balance,
            // amount at least 1. Only the balance check also clears the typed amount. For example,
            // with left "50" and moneyStr "80" the toast shows and the field empties, while "0.5"
            // is stopped by the minimum check.
            case R.id.btn_out:
                if (bankCardReturn == null) {
                    PromptUtil.showToast(this, "请选择银行卡");
                    return;
                }
                if (TextUtils.isEmpty(moneyStr)) {
                    PromptUtil.showToast(this, "请输入提现金额");
                    return;
                }
                if (Double.parseDouble(left) < Double.parseDouble(moneyStr)) {
                    PromptUtil.showToast(this, "零钱不足");
                    moneyStr = "";
                    tvMoney.setText(moneyStr);
                    return;
                }
                if (Double.parseDouble(moneyStr) < 1) {
                    PromptUtil.showToast(this, "提现金额必须大于1");
                    return;
                }
                // The dialog's content view is built fresh each time, so it captures the amount
                // currently in tvMoney.
                mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                mDialogWidget.show();
                break;

        }
    }
    /**
     * Sends the withdrawal once the password has been verified. A progress dialog is shown first
     * and closed in both callbacks. The price comes from tvMoney's text, which equals moneyStr.
     */
    private void Tixian(final String password) {
        PromptUtil.createDialog(TixianActivity.this).show();
        final TiXianRequest request = new TiXianRequest(this);
        request.setBankId(String.valueOf(bankCardReturn.getBankId()));
        request.setPayPassword(password);
        request.setPrice(tvMoney.getText().toString());
        // The user id is read from shared preferences under MEMBER_ID.
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(final BaseResponse response) {
                        // UI work in the callback is posted with runOnUiThread, so toasts, dialogs
                        // and finish run on the main thread whatever thread delivers the response.
                        TixianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                if (response != null && response.succeeded()) {
                                    PromptUtil.showToast(TixianActivity.this, "申请提现成功");
                                    if (mDialogWidget != null) {
                                        mDialogWidget.dismiss();
                                        mDialogWidget = null;
                                    }
                                    // Result code 10 tells the starting activity the withdrawal
                                    // was accepted, and the password dialog is dismissed first so
                                    // it does not outlive the activity. A null response only
                                    // closes the progress dialog.
                                    setResult(10);
                                    finish();
                                } else if (response != null) {
                                    PromptUtil.showToast(TixianActivity.this, response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorData(final ErrorResponse errorResponse) {
                        TixianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(TixianActivity.this, errorResponse.msg);
                            }
                        });
                    }
                })
                .requestByPost(request);
    }
    /**
     * Applies one keypad key to moneyStr, then shows the result in tvMoney. Add keys are ignored
     * once the string has 9 characters. A point on empty input becomes "0.", a second point is
     * ignored, and a leading 0 is dropped. A digit typed right after the point is appended as is;
     * any later fractional digit triggers a reformat.
     */
    private void parseActionType(KeyboardEnum keyboardEnum) {
        // 区分是删除还是添加
        if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.add) {
            // 添加数据
            if (moneyStr.length() == 9) {
                return;
            }
            if (keyboardEnum.getValue().equals(".")) {
                // 点
                if (TextUtils.isEmpty(moneyStr)) {
                    moneyStr = "0.";
                } else {
                    if (moneyStr.contains(".")) {
                        return;
                    } else {
                        moneyStr += keyboardEnum.getValue();
                    }
                }
            } else {
                if (moneyStr.contains(".")) {
                    if (moneyStr.endsWith(".")) {
                        moneyStr += keyboardEnum.getValue();
                    } else {
                        moneyStr += keyboardEnum.getValue();
                        // Example: "12.3" plus "4" gives "12.34", which formats unchanged. "12.34"
                        // plus "5" gives "12.345", which FLOOR with two fraction digits turns back
                        // into "12.34", so a third decimal never sticks. The "###" pattern drops
                        // trailing zeros, so "1.0" plus "0" becomes "1".
                        double d = Double.parseDouble(moneyStr);
                        // Locale.US fixes the point as the decimal separator, so the result parses
                        // again on the next key whatever the device locale.
                        DecimalFormat df = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
                        // 精确到 2 小数点
                        df.setMaximumFractionDigits(2);
                        // Grouping size 0 stops separators from being inserted, so 12345.6 stays
                        // "12345.6"; with commas, the later Double.parseDouble calls on moneyStr
                        // could not read it.
                        df.setGroupingSize(0);
                        df.setRoundingMode(RoundingMode.FLOOR);
                        moneyStr = df.format(d);
                    }
                } else {
                    // 第一位如果是零，那么直接丢弃
                    if (TextUtils.isEmpty(moneyStr) && keyboardEnum.getValue().equals("0"))
                        return;
                    moneyStr += keyboardEnum.getValue();
                }
            }
        } else if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.delete) {
            // 删除数据
            if (moneyStr.length() == 1) {
                moneyStr = "";
            } else if (moneyStr.length() > 1) {
                // Removing one character and then a trailing point turns "12.5" into "12", not
                // "12.". An empty string stays empty.
                moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                if (moneyStr.endsWith(".")) {
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
            }
        }

        tvMoney.setText(moneyStr);
    }
    /**
     * Builds the password-entry view shown inside the DialogWidget, labelled with the amount in
     * tvMoney and the currency sign; PayPasswordView is a shared instance.
     */
    protected View getDecorViewDialog() {
        return PayPasswordView.getInstance().getDecorView("提现",tvMoney.getText().toString(), "¥", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(final String password) {
                // CheckPayPsd checks the password first, and only a true result sends the
                // withdrawal, using the same password.
                new CheckPayPsd(TixianActivity.this).Check(password, new CheckPayPsd.CheckResult() {
                    @Override
                    public void isRight(boolean result) {
                        if (result) {
                            Tixian(password);
                        } else {
                            // On a wrong password the entry dialog is closed and an alert is
                            // shown. Its cancel button opens ForgetPaypsdActivity and finishes
                            // this screen, which drops the typed amount and chosen card.
                            mDialogWidget.dismiss();
                            mDialogWidget = null;
                            final MyAlertDialog dialog = new MyAlertDialog(TixianActivity.this);
                            dialog.setMessage("支付密码错误,请重试",16, R.color.black, Gravity.CENTER);
                            dialog.setCancelButtonText("忘记密码");
                            dialog.setConfirmButtonText("重试");
                            dialog.setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    forgetPsdIntent = new Intent(TixianActivity.this, ForgetPaypsdActivity.class);
                                    startActivity(forgetPsdIntent);
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
    }
    @Override
    public void widgetClick(View v) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 carries a card. Other codes, such as the cancel result after a back
        // press, leave the previous card in place.
        if (resultCode == 10) {
            bankCardReturn = (BankCard) data.getSerializableExtra("bankCard");
            // The label is the bank name followed by the last four characters of the card number
            // in brackets; a number ending in 5678 shows "(5678)".
            tvChooseCard.setText(bankCardReturn.getBankName() + ("(" + bankCardReturn.getBankNo().substring(bankCardReturn.getBankNo().length() - 4, bankCardReturn.getBankNo().length()) + ")"));

        }
    }
}
