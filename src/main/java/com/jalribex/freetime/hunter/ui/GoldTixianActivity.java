/*
 * Lets the user withdraw part of the gold balance handed over by GoldActivity. A click on the out
 * button checks the typed amount against that balance. It then asks CheckIsHasPsd whether a
 * payment password exists, and either opens the pay-password dialog or offers SetPaypsdActivity1.
 * Confirming in the dialog verifies the password with CheckPayPsd, and only a correct password
 * reaches Tixian, which posts the withdrawal. mDialogWidget holds the open password dialog and is
 * cleared on each way out of it.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.CheckIsHasPsd;
import com.jalribex.freetime.hunter.task.CheckPayPsd;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.DialogWidget;
import com.jalribex.freetime.hunter.view.PayPasswordView;
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldTixianActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.btn_out)
    Button btnOut;
    private Intent intent ;
    /**
     * Set just before the password dialog is shown and nulled whenever it is dismissed; the
     * dialog's callbacks dereference it.
     */
    private DialogWidget mDialogWidget;
    String goldenLeft;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_gold_tixian);
        setTitle("金币提现");
        // Reads the balance passed as the goldenLeft extra; it stays null if the extra is absent.
        goldenLeft=getIntent().getStringExtra("goldenLeft");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Relies on initWidget having already stored goldenLeft and set the layout by the time
        // bind and setText run.
        tvLeft.setText(goldenLeft);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                if (TextUtils.isEmpty(etNum.getText().toString().trim())){
                    PromptUtil.showToast(this,"请输入提现数量");
                    break;
                }
                // Both values are parsed as int, so a request equal to the balance passes. For
                // example, balance "100" with input "100" goes on, while input "150" shows the
                // balance toast.
                int isTixian=Integer.parseInt(etNum.getText().toString().trim());
                int hasNum=Integer.parseInt(goldenLeft);
                if (isTixian>hasNum){
                    PromptUtil.showToast(this,"金币余额不足");
                }else {

                    // Nothing is sent yet; the withdrawal only continues from the password
                    // dialog's callbacks.
                    new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
                        @Override
                        public void isSeted(boolean isHasPsd) {
                            // Closes the progress dialog before any follow-up dialog appears.
                            PromptUtil.closeProgressDialog();
                            if (isHasPsd) {
                                // getDecorViewDialog is evaluated before mDialogWidget is
                                // assigned. Its listeners only run after a user action, and by
                                // then the field is set.
                                mDialogWidget = new DialogWidget(GoldTixianActivity.this, getDecorViewDialog());
                                mDialogWidget.show();
                            } else {
                                showDialog("你还没有设置支付密码，是否前去设置？", "去设置", R.color.green_light, new DialogViewClickListener() {
                                    @Override
                                    public void OnClickListener(int choose) {
                                        Intent intent = new Intent(GoldTixianActivity.this, SetPaypsdActivity1.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
                break;

        }
    }
    /**
     * Builds the password-entry view, showing the amount currently in etNum as the quantity.
     * onSurePay verifies the password, and onCancelPay only closes the dialog.
     */
    protected View getDecorViewDialog() {

        // 支付
        PayPasswordView payPsdInputView = PayPasswordView.getInstance();

       return payPsdInputView.getDecorView("金币提现",etNum.getText().toString().trim(),"数量:", this,
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(final String password) {
                        //验证支付密码
                        new CheckPayPsd(GoldTixianActivity.this).Check(password, new CheckPayPsd.CheckResult() {
                            @Override
                            public void isRight(boolean isRight) {
                                if (isRight){
                                    mDialogWidget.dismiss();
                                    mDialogWidget = null;
                                    // The amount is read again from etNum here, at confirmation
                                    // time, rather than taken from the earlier balance check.
                                    Tixian(password,etNum.getText().toString().trim());
                                }else{
                                    mDialogWidget.dismiss();
                                    mDialogWidget = null;
                                    // Wrong password: the cancel button leads to
                                    // ForgetPaypsdActivity and closes this screen.
                                    final MyAlertDialog dialog =new MyAlertDialog(GoldTixianActivity.this);
                                    dialog.setMessage("支付密码错误,请重试", 16,R.color.black,17);
                                    dialog.setCancelButtonText("忘记密码");
                                    dialog.setConfirmButtonText("重试");
                                    dialog.setOnCancelListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            intent=new Intent(GoldTixianActivity.this,ForgetPaypsdActivity.class);
                                            startActivity(intent);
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
    /**
     * Posts the withdrawal as a form request to URL.USER_PART. Volley calls getParams when it
     * builds the body, which sends the member id, the verified password, the amount and the
     * gold_withdraw act.
     */
    private void Tixian(final String paypsd ,final String gold){
        PromptUtil.createDialog(this).show();
        StringRequest request=new StringRequest(Request.Method.POST,URL.USER_PART, new Response.Listener<String>() {
            JSONObject obj;
            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                // A body that isn't JSON is logged and dropped; the progress dialog is already
                // closed at that point.
                try {
                     obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Only status 200 gets feedback: a dialog without cancel that finishes the
                // activity when its button reports which == 1. Other statuses leave the screen
                // unchanged.
                if(obj.optInt("status")==200){
                    PromptUtil.showDialogNoCancel(GoldTixianActivity.this, "财会审计中心已收录你的提现申请，提现时长24小时内，我们会尽快处理，如有疑问请联系你的客服。", new DialogClickListener() {
                        @Override
                        public void onClick(int which) {
                            if(which==1){
                                finish();
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the application context for the toast, and closes the progress dialog
                // opened at the start of Tixian.
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("payPassword",paypsd);
                map.put("gold",gold);
                map.put("act","gold_withdraw");
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }
}
