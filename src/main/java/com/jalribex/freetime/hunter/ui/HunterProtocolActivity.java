/*
 * Lets a user pay the hunter integrity-member deposit, optionally with an invoice. initWidget
 * binds the views, sets the radio defaults, shows the cached fee text and starts two background
 * fetches. getUserInfo refreshes cached account flags, the fee amount and the free-VIP button;
 * getAuthInfo adds a clickable image for each certification entry. onClick validates the invoice
 * fields that onCheckedChanged made visible and passes them to commitBond, which posts the order
 * and, on status 200, opens the payment screen with the current money value. The free-VIP button
 * instead calls getFreeVip, whose result reaches handler as message 0 or 1.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetAuthInfoRequest;
import com.jalribex.freetime.hunter.request.user.GetFreeVipRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.user.AuthInfoBean;
import com.jalribex.freetime.hunter.response.user.GetAuthInfoResponse;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 猎物诚信会员提交交易保证金
 */
public class HunterProtocolActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.rg_bill)
    RadioGroup rgBill;
    @Bind(R.id.rg_bill_head)
    RadioGroup rgBillHead;
    @Bind(R.id.tv_name_title)
    TextView tvNameTitle;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_tax_no)
    EditText etTaxNo;
    @Bind(R.id.ll_tax_no)
    LinearLayout llTaxNo;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_receiver)
    EditText etReceiver;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.ll_bill)
    LinearLayout llBill;
    @Bind(R.id.authInfoLaout)
    LinearLayout authInfoLaout;
    @Bind(R.id.moneyTv)
    TextView moneyTv;
    @Bind(R.id.getFreeVipBtn)
    Button getFreeVipBtn;

    /**
     * Set by onCheckedChanged from rg_bill_head; it decides whether the tax number is required and
     * which invoicesType is sent.
     */
    private boolean isPerson = true;//开票人是个人还是公司
    /**
     * Set by onCheckedChanged from rg_bill; when false, onClick skips every field check and
     * commitBond sends no invoice fields.
     */
    private boolean isBill;//是否需要开发票
    /**
     * Amount passed to the payment screen; initWidget replaces it with the cached value, and
     * getUserInfo later replaces it with the server value.
     */
    String money = "688";//会员费

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_protocol);
        ButterKnife.bind(this);
        setTitle("猎物诚信会员");
        // The listeners are attached before the check calls below, so those calls go through
        // onCheckedChanged and set isBill, isPerson and the visibility of the invoice section and
        // tax row.
        rgBill.setOnCheckedChangeListener(this);
        rgBillHead.setOnCheckedChangeListener(this);
        rgBill.check(R.id.rb_no);
        // Because of this call the form starts in company mode with isPerson false, even though
        // the field is declared true.
        rgBillHead.check(R.id.rb_company);
        // Reads the amount saved by getUserInfo on an earlier visit. The fresh value fetched below
        // is saved to preferences and also copied into money once it arrives.
        money = CommonUtils.getStringFromSP(SharedPreferenceConstant.GUARANTEEAMOUNT);
        // An empty or missing cached amount falls back to 688, so commitBond has an amount even
        // before getUserInfo answers.
        if (TextUtils.isEmpty(money)) {
            money = "688";
        }
        // Fee text saved by an earlier getUserInfo reply is shown as is; without it, a fixed
        // default sentence naming 688 is shown.
        String str = CommonUtils.getStringFromSP(SharedPreferenceConstant.GUARANTEESTR);
        if (TextUtils.isEmpty(str)) {
            moneyTv.setText("发布猎物商品需要先开户，开户费688元。");
        } else {
            moneyTv.setText(str);
        }

        // Both requests run in the background and may finish in either order; each one changes
        // only its own views.
        getUserInfo();
        getAuthInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only a successful response updates anything; an error reply is ignored, leaving the
        // cached values and the button's layout visibility unchanged.
        UserRequestUtils.getUserInfo(this, new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onReceivedData(final GetUserInfoResponse response) {
                LogUtil.i(String.valueOf(response));
                PromptUtil.closeProgressDialog();
                // The handling is posted to the UI thread because it changes getFreeVipBtn's
                // visibility and the money field that the confirm flow reads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.succeeded()) {
                            // 保存app下载地址
                            MyApplication.setAppDetailUrl(response.getApkUrl());
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_AUDIOCHECK, response.getIsVoiceAuthentication());
                            //是否已经交过开户费
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.getIsGuarantee());
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, response.getIsRegion() == 1);
                            // 保存是否会员身份
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER, response.getIsFansMember()
                                    == 1);
                            // 保存会员费文案
                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEESTR,
                                    response.getGuaranteeStr());
                            // 保存会员费
                            money = String.valueOf(response.getGuaranteeAmount());
                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEEAMOUNT, money);
                            //保存是否赠送Vip  0代表没有领取，1代表已经领取
                            CommonUtils.putInt2SP(SharedPreferenceConstant.HUNTER_GET_FREE_VIP, response.getIsFreeShooting());
                            // HUNTER_GET_FREE_VIP holds this same value: 0 shows the button so the
                            // user can claim the free VIP, and any other value hides it.
                            if (response.getIsFreeShooting() == 0) {
                                getFreeVipBtn.setVisibility(View.VISIBLE);
                            } else {
                                getFreeVipBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse response) {
            }
        });
    }

    /**
     * 获取认证信息
     */
    private void getAuthInfo() {
        // Each successful reply appends images to authInfoLaout without clearing it, so images are
        // added once per call of this method.
        GetAuthInfoRequest request = new GetAuthInfoRequest(this);
        // 请求数据
        RequestManager.builder().setResponse(GetAuthInfoResponse.class)
                .setRequestListener(new RequestInterface<GetAuthInfoResponse>() {
                    @Override
                    public void onReceivedData(final GetAuthInfoResponse response) {
                        if (response != null && response.succeeded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final ArrayList<AuthInfoBean> item = response.getItem();
                                    // A successful reply with no item list adds nothing.
                                    if (item == null) {
                                        return;
                                    }
                                    for (AuthInfoBean bean : item) {
                                        authInfoLaout.addView(getAutnImgView(bean));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                    }
                }).requestByGet(request);
    }

    /**
     * 将图片+点击事件加入View
     */
    private ImageView getAutnImgView(final AuthInfoBean bean) {
        // Builds a 120 by 120 pixel image with a 10 pixel left margin and weight 1, loads the
        // bean's image with Glide, and opens the bean's H5 url in WebViewActivity when tapped.
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
        params.leftMargin = 10;
        params.weight = 1;
        Glide.with(this).load(bean.getImage()).into(imageView);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoH5(bean.getH5Url());
            }
        });
        return imageView;
    }

    //跳转来H5活动
    public void gotoH5(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //领取猎物VIP
    private void getFreeVip() {
        // Sends the stored member id. Every outcome becomes a handler message: 0 for a successful
        // response, 1 for a failed or missing response or a network error.
        GetFreeVipRequest request = new GetFreeVipRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        handler.sendEmptyMessage(1);
                    }
                }).requestByPost(request);
    }

    /**
     * Created together with the activity, so it handles messages on that thread's looper. Message
     * 0 records 2 under IS_GUARANTEE, opens PublishHunterActivity and closes this screen; any
     * other message shows a retry dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Intent i = new Intent(HunterProtocolActivity.this, PublishHunterActivity.class);
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, 2);
                HunterProtocolActivity.this.startActivity(i);
                HunterProtocolActivity.this.finish();
            } else {
                showDialog("获取失败，请重试");
            }
        }
    };

    @Override
    public void widgetClick(View v) {

    }

    /**
     * One handler serves the four buttons that ButterKnife wires; back and cancel both just close
     * the screen.
     */
    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.btn_confirm, R.id.getFreeVipBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                String name = null;
                String taxNo = null;
                String address = null;
                String receiver = null;
                String phone = null;
                // Fields are checked in screen order, and the first empty one stops with a toast.
                // For example, a person invoice with name, address, receiver and phone filled but
                // no tax number passes, because the tax check applies only to companies; the empty
                // tax number is still sent.
                if (isBill) {
                    name = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        // The prompt matches the label currently shown: a name for a person, a
                        // company name for a company.
                        PromptUtil.showToast(this, "请填写" + (isPerson ? "姓名" : "公司名称"));
                        return;
                    }
                    taxNo = etTaxNo.getText().toString().trim();
                    if (!isPerson && TextUtils.isEmpty(taxNo)) {
                        PromptUtil.showToast(this, "请填写税号");
                        return;
                    }
                    address = etAddress.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        PromptUtil.showToast(this, "请填写发票地址");
                        return;
                    }
                    receiver = etReceiver.getText().toString().trim();
                    if (TextUtils.isEmpty(receiver)) {
                        PromptUtil.showToast(this, "请填写收件人");
                        return;
                    }
                    phone = etPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        PromptUtil.showToast(this, "请填写收件电话");
                        return;
                    }
                }
                // Without an invoice, all five values stay null and commitBond leaves them out of
                // the request.
                commitBond(name, taxNo, address, receiver, phone);
                break;
            case R.id.getFreeVipBtn:
                getFreeVip();
                break;
        }
    }

    /**
     * Keeps the flags in step with the radio buttons and shows or hides the matching inputs. Only
     * the listed ids change anything, so for any other id the flag keeps its last value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_bill_head:
                switch (checkedId) {
                    case R.id.rb_person:
                        tvNameTitle.setText("姓名：");
                        llTaxNo.setVisibility(View.GONE);
                        isPerson = true;
                        break;
                    case R.id.rb_company:
                        tvNameTitle.setText("公司名称：");
                        llTaxNo.setVisibility(View.VISIBLE);
                        isPerson = false;
                        break;
                }
                break;
            case R.id.rg_bill:
                switch (checkedId) {
                    case R.id.rb_yes:
                        isBill = true;
                        llBill.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no:
                        isBill = false;
                        llBill.setVisibility(View.GONE);
                        break;
                }
                break;
        }

    }

    /**
     * Shows a progress dialog, posts the deposit request to URL.USER_PART with act
     * guarantee_price, and closes the dialog on either outcome.
     */
    private void commitBond(String name, String taNo, String address, String receiver, String phone) {
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // isInvoice is always sent, as 1 or 0; the six invoice fields are added only when it is 1.
        map.put("isInvoice", isBill ? "1" : "0");
        if (isBill) {//需要发票的话
            map.put("invoicesType", isPerson ? "1" : "2");//1为个人，2为企业
            map.put("title", name);
            map.put("taxNumber", taNo);
            map.put("address", address);
            map.put("username", receiver);
            map.put("mobile", phone);
        }
        map.put("act", "guarantee_price");
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PromptUtil.closeProgressDialog();
                        // Only status 200 continues to payment with the returned paySn; any other
                        // status shows the server's message and keeps the form open for another
                        // try.
                        if (response.optInt("status") == 200) {
                            String paySn = response.optString("paySn");
                            // money is the amount fetched by getUserInfo, or until that reply
                            // arrives, the cached amount (688 when none was cached).
                            PayWayActivity.toPayWayActivity(HunterProtocolActivity.this, 1, "猎物诚信商家会员年费", paySn, money);
                            finish();
                        } else {
                            PromptUtil.showToast(HunterProtocolActivity.this, response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                // A transport failure shows the generic network error string and leaves the screen
                // open.
                PromptUtil.showToast(HunterProtocolActivity.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(request);
    }
}
