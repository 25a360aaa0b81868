/*
 * Shows the wallet balance passed in the "left" extra and a deposit section drawn from the stored
 * IS_GUARANTEE code. The screen lets the user withdraw, open the withdrawal list, apply for a
 * deposit refund or cancel one. Refund and cancel requests report through handler messages 1 to 4,
 * which rewrite IS_GUARANTEE and redraw with setDeposit. After a successful refund application,
 * getWallet reloads the balance, the guarantee code and the reason from the server. onResume
 * records the user's authentication state in authStatus.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.RefundCancelRequest;
import com.jalribex.freetime.hunter.request.user.RefundRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.task.CheckAuthentication;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class WalletLeftActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.btn_out)
    Button btnOut;
    @Bind(R.id.btn_right_tv)
    TextView btnRightTv;
    @Bind(R.id.refundBtn)
    TextView refundStatus;
    @Bind(R.id.depositTv)
    TextView depositTv;
    @Bind(R.id.refundAgainBtn)
    TextView refundAgainBtn;
    /**
     * Balance text, first from the launching Intent and later replaced by getWallet; the withdraw
     * button parses it as a double.
     */
    String left;
    Intent i;
    /**
     * 0 none, 1 in progress, 2 succeeded, 3 failed; written only by the check in onResume.
     */
    int authStatus = 0;
    /**
     * Deposit state read from preferences by setDeposit; clickRefund uses it to choose between
     * applying and cancelling.
     */
    int status;

    String reason;
    /**
     * The confirm action of the refund dialog sends the refund request.
     */
    DialogViewClickListener listener=new DialogViewClickListener() {
        @Override
        public void OnClickListener(int which) {
            refundMoney();
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_left);
        setTitle("钱包金额");
        setRightTextVisible();
        setRightText("提现列表");
    }

    /**
     * Draws the deposit views for the stored code. 1 hides them all. 2 shows 299.00 as
     * unavailable, with either the reason and a reapply button or a plain refund button. 4 shows a
     * pending notice with a cancel button and 0.00. 5 shows a refunded notice and 0.00. Any other
     * code leaves visibility unchanged and shows the bare label.
     */
    private void setDeposit() {
        status = CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE);
        String deposit = "诚信商家会员：";
            if (status == 1) {
                depositTv.setVisibility(View.GONE);
                refundStatus.setVisibility(View.GONE);
                refundAgainBtn.setVisibility(View.GONE);
            } else if (status == 2) {
                deposit = deposit + "299.00(不可用金额)";
                 // The reason is taken from the launching Intent only until getWallet has
                 // stored the server's value.
                 if (reason == null) {
                     reason=getIntent().getStringExtra("guaranteeReason");
                 }
                // An empty reason hides the status line and the button offers a first refund
                // application.
                if (!TextUtils.isEmpty(reason)) {
                    refundStatus.setText(reason);
                    refundAgainBtn.setText("再次申请");
                } else {
                    refundStatus.setVisibility(View.GONE);
                    refundAgainBtn.setText("退押金申请");
                }
            } else if (status == 4) {
                refundStatus.setText("退押金申请已提交 请耐心等待24小时内");
                refundStatus.setVisibility(View.VISIBLE);
                refundAgainBtn.setText("撤销申请");
                deposit = deposit + "0.00";
            } else if (status == 5) {
                deposit = deposit + "0.00";
                refundStatus.setText("押金已退款成功");
                refundAgainBtn.setVisibility(View.GONE);
            }
        // Set for every code, including 1, where the view is already hidden.
        depositTv.setText(deposit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate so the bound views exist before tvLeft and setDeposit use
        // them.
        ButterKnife.bind(this);
        left = getIntent().getStringExtra("left");
        tvLeft.setText(left);
        setDeposit();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_out, R.id.btn_right_tv,R.id.refundAgainBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_out:
                // "0.00" parses to 0 and shows the low-balance toast; a value that is not numeric
                // would make parseDouble throw.
                if (TextUtils.isEmpty(left) || Double.parseDouble(left) == 0) {
                    PromptUtil.showToast(this, "余额不足");
                } else {
                    i = new Intent(this, TixianActivity.class);
                    i.putExtra("left", left);
                    // Request code 10; onActivityResult closes this screen when the result code is
                    // also 10.
                    startActivityForResult(i, 10);
                }
                break;
            case R.id.btn_right_tv:
                i = new Intent(this, WalletOutActivity.class);
                i.putExtra("left", left);
                startActivity(i);
                break;
            case R.id.refundAgainBtn:
                clickRefund();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check reports asynchronously through one of four callbacks, each of which stores a
        // fixed code in authStatus.
        new CheckAuthentication(this).Check(new CheckAuthentication.CheckResult() {
            @Override
            public void noAuth() {
                authStatus = 0;//无认证
            }

            @Override
            public void Authing() {
                authStatus = 1;//认证中
            }

            @Override
            public void AuthSuccess() {
                authStatus = 2;//认证成功
            }

            @Override
            public void AuthFailed(String s) {
                authStatus = 3;//认证失败
            }
        });
    }

    private void clickRefund() {
        // Code 2 asks for confirmation before refunding; code 4 cancels at once behind a progress
        // dialog; other codes do nothing.
        if (status == 2) {
            showDialog("退押金后将不能发布猎物商品、不能收款、不能发货，失去一切猎物商家权限。", "退押金",R.color.gray,listener);
        }else if(status==4){
            // The handler closes this dialog on message 3 or 4.
            PromptUtil.createDialog(this).show();
            cancelRefundMoney();
        }
    }

    private void refundMoney(){
        RefundRequest request=new RefundRequest(this);
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response!=null&&response.succeeded()){
                            // Message 1 marks success and message 2 marks failure; the handler
                            // moves the work to the main thread.
                            handler.sendEmptyMessage(1);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        handler.sendEmptyMessage(2);
                    }
                }).requestByPost(request);
    }

    private void cancelRefundMoney(){
        RefundCancelRequest request=new RefundCancelRequest(this);
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response!=null&&response.succeeded()){
                            // Message 3 restores the deposit state and message 4 reports the
                            // failure; both close the progress dialog.
                            handler.sendEmptyMessage(3);
                        }else{
                            handler.sendEmptyMessage(4);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        handler.sendEmptyMessage(4);
                    }
                }).requestByPost(request);
    }

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The code is stored as 4 before setDeposit, so the screen shows the pending state
                // at once and getWallet then confirms it from the server.
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 4);
                setDeposit();
                getWallet();
            }else if (msg.what==2){
                Toast.makeText(WalletLeftActivity.this,"申请失败，可重试",Toast.LENGTH_SHORT).show();
            }else if (msg.what==3){
                PromptUtil.closeProgressDialog();
                // A successful cancel returns the stored code to 2, which redraws the refund
                // button.
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 2);
                setDeposit();
            }else if (msg.what==4){
                Toast.makeText(WalletLeftActivity.this,"取消失败，可重试",Toast.LENGTH_SHORT).show();
                PromptUtil.closeProgressDialog();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends a GET with the parameters encoded in the URL. On status 200 it updates the balance,
     * the stored guarantee code and the reason, then redraws. optString yields an empty string
     * rather than null for a missing key, so setDeposit stops falling back to the Intent extra
     * after this.
     */
    private void getWallet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "wallet_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART,params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            left = response.optString("wallet");
                            tvLeft.setText(left);
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE,response.optInt("isGuarantee"));
                            reason = response.optString("guaranteeReason");
                            setDeposit();
                        } else {
                            PromptUtil.showToast(WalletLeftActivity.this, response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(WalletLeftActivity.this, R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the result code, not the request code, so any child that returns 10 closes this
        // screen too.
        if (resultCode == 10) {
            finish();
        }
    }

}
