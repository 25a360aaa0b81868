/*
 * Shows the item's title, amount and image, and pays for it through WeChat. The pay button picks
 * one of three paths. An existing pay serial goes straight to getWxSn. A hunt from the detail page
 * runs createOrder first. A gold top-up runs createGoldOrder first. Both order calls store paySn,
 * and createOrder also stores orderNo and money, then continue to getWxSn; createOrder goes
 * directly to paySuccess when nothing is owed. getWxSn fetches the prepay parameters and hands a
 * PayReq to the WeChat API. The outcome returns as a WXPayEvent, and a success opens
 * PaySuccessActivity for result. Its result code is then passed back to this screen's caller.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.OrderPre;
import com.jalribex.freetime.hunter.events.WXPayEvent;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.OpenShootingRequest;
import com.jalribex.freetime.hunter.request.user.GetWxSnRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;
import com.jalribex.freetime.hunter.response.OpenShootingResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.wxapi.WXConstant;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付：显示订单标题和金额，经微信支付，成功后打开 PaySuccessActivity。
 * Extras: PaySn, total, title, imageUrl, orderNo, class, type, userNum (as MyReserveAdapter puts
 * them); a gold top-up brings orderPre + isForGold instead of a pay serial, and a hunt bought from
 * the detail page brings hunter + categroys + realPrice + totalPrice, its order being created here.
 * The result of PaySuccessActivity (100) is passed back to the caller.
 */
public class PayWayActivity extends BaseActivity {
    /**
     * Request code used by paySuccess; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_PAY_SUCCESS = 1;

    private ImageView iv_pay_image;
    private TextView tv_pay_title;
    private TextView tv_pay_money;

    /**
     * Null or empty until an order exists. widgetClick tests it before hunter, which is why
     * creating the order first routes later taps straight to getWxSn.
     */
    private String paySn;
    private String title;
    /**
     * Kept as a string because it is displayed after "¥", sent as the gold order price, and
     * forwarded to PaySuccessActivity. createOrder overwrites it with the server's payPrice.
     */
    private String money;
    private String imageUrl;
    private String orderNo;
    private String className;
    /**
     * 0 when no type extra was given. getWxSn then leaves the type off the item_sn request.
     */
    private int type;
    private int userNum;
    private boolean isForGold;
    /**
     * Set when the order still has to be created (HunterDetailActivity); cleared once paySn is
     * known, so a second tap pays the same order.
     */
    private HunterEntity.HunterDetail hunter;
    /**
     * Created and registered in initWidget. getWxSn relies on this before it can call sendReq.
     */
    private IWXAPI api;

    /**
     * 已有支付单号（邮费、H5支付）
     */
    public static void toPayWayActivity(Context context, String title, String paySn, String amount) {
        // Type 0 means item_sn is requested without a type.
        toPayWayActivity(context, 0, title, paySn, amount);
    }

    /**
     * type: 1 诚信商家年费, 2 猎物, 3 粉丝通/现金券会员, 4 排名王会员
     */
    public static void toPayWayActivity(Context context, int type, String title, String paySn, String amount) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("PaySn", paySn);
        intent.putExtra("total", amount);
        context.startActivity(intent);
    }

    /**
     * 开启/参与赛场：支付成功后由 PaySuccessActivity 进入 className 指定的页面
     */
    public static void toPayWayActivity(Context context, int type, String title, String imageUrl, String paySn,
                                        String payPrice, String orderNo, String className, int userNum) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("PaySn", paySn);
        intent.putExtra("total", payPrice);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("class", className);
        intent.putExtra("userNum", userNum);
        context.startActivity(intent);
    }

    /**
     * 详情页选好人数和分类后直接购买：订单（apply_skill V7）在点支付时创建。
     * categroys is the "category,1,ranking;" list built by HunterDetailActivity.getCategory,
     * payMoney the amount to pay and yfMoney the amount before discounts.
     */
    public static void toPayWayActivity(Context context, int type, HunterEntity.HunterDetail detail, String categroys,
                                        double payMoney, double yfMoney, int personNum) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("hunter", (Serializable) detail);
        intent.putExtra("categroys", categroys);
        intent.putExtra("realPrice", payMoney);
        intent.putExtra("totalPrice", yfMoney);
        intent.putExtra("userNum", personNum);
        intent.putExtra("title", detail.getTitle());
        // Formats the display amount to two decimals, for example 12.5 becomes "12.50". The exact
        // double still travels separately as realPrice for the order.
        intent.putExtra("total", String.format("%.2f", payMoney));
        if (detail.getCategoryList() != null && detail.getCategoryList().size() > 0) {
            // The first category's image becomes the header image. With no categories the extra is
            // absent and initWidget hides the image view.
            intent.putExtra("imageUrl", detail.getCategoryList().get(0).getImage());
        }
        // HunterActivity is the page PaySuccessActivity is told to open after this purchase.
        intent.putExtra("class", HunterActivity.class.getName());
        context.startActivity(intent);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay_way);
        setTitle("支付");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_wxpay).setOnClickListener(this);
        iv_pay_image = (ImageView) findViewById(R.id.iv_pay_image);
        tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

        Intent intent = getIntent();
        isForGold = intent.getBooleanExtra("isForGold", false);
        // A gold top-up takes title, amount and image from the OrderPre object instead of the
        // separate string extras. The remaining fields are read the same way on both paths.
        if (isForGold) {
            OrderPre orderPre = (OrderPre) intent.getSerializableExtra("orderPre");
            title = orderPre.getTitle();
            money = String.valueOf(orderPre.getTotal());
            imageUrl = orderPre.getImageUrl();
        } else {
            title = intent.getStringExtra("title");
            money = intent.getStringExtra("total");
            imageUrl = intent.getStringExtra("imageUrl");
        }
        paySn = intent.getStringExtra("PaySn");
        orderNo = intent.getStringExtra("orderNo");
        className = intent.getStringExtra("class");
        type = intent.getIntExtra("type", 0);
        userNum = intent.getIntExtra("userNum", 0);
        // Null unless the detail-page overload started this screen. That makes it the marker for
        // "order not yet created".
        hunter = (HunterEntity.HunterDetail) intent.getSerializableExtra("hunter");

        tv_pay_title.setText(title);
        tv_pay_money.setText("¥" + money);
        if (TextUtils.isEmpty(imageUrl)) {
            iv_pay_image.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(imageUrl).into(iv_pay_image);
        }
        // Registering the app id before any PayReq is sent lets the WeChat client accept the later
        // sendReq.
        api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, true);
        api.registerApp(WXConstant.APP_ID);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wxpay:
                // The order of checks matters: a known paySn always wins, so a created order is
                // never created twice.
                if (!TextUtils.isEmpty(paySn)) {
                    getWxSn();
                } else if (hunter != null) {
                    createOrder();
                } else if (isForGold) {
                    createGoldOrder();
                } else {
                    PromptUtil.showToast(this, "订单信息有误");
                }
                break;
        }
    }

    /**
     * 创建猎物订单（skill.do?act=apply_skill V7），应付为 0 时不经微信直接完成
     */
    private void createOrder() {
        PromptUtil.createDialog(this).show();
        OpenShootingRequest request = new OpenShootingRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setSkillId(String.valueOf(hunter.getSkillId()));
        request.setMemo("");
        // One unit, no delivery, no address, coupon or memo. Only the person count, categories and
        // the two prices vary per purchase.
        request.setBuyNum(1);
        request.setUserNum(userNum);
        request.setIsLogistics(0);
        request.setAddressId("");
        request.setCouponId("");
        request.setCategroys(getIntent().getStringExtra("categroys"));
        request.setRealPrice(getIntent().getDoubleExtra("realPrice", 0));
        request.setTotalPrice(getIntent().getDoubleExtra("totalPrice", 0));
        RequestManager.builder().setResponse(OpenShootingResponse.class).setRequestListener(new RequestInterface<OpenShootingResponse>() {
            @Override
            public void onReceivedData(OpenShootingResponse response) {
                PromptUtil.closeProgressDialog();
                if (response != null && response.succeeded()) {
                    // Clearing hunter and setting paySn together makes the next tap pay this order
                    // instead of creating another.
                    hunter = null;
                    paySn = response.getPaySn();
                    orderNo = response.getOrderNo();
                    money = response.getPayPrice();
                    tv_pay_money.setText("¥" + money);
                    // A payPrice such as "0.00" parses to 0, so the purchase completes without
                    // WeChat. Any positive amount goes on to the prepay request.
                    if (Double.parseDouble(money) > 0) {
                        getWxSn();
                    } else {
                        paySuccess();
                    }
                } else if (response != null) {
                    PromptUtil.showToast(PayWayActivity.this, response.getMessage());
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
            }
        }).requestByPost(request);
    }

    /**
     * 金币充值下单（user.do act=gold_order），得到支付单号
     */
    private void createGoldOrder() {
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("act", "gold_order");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // The amount shown on screen is sent as the top-up price.
        map.put("price", money);
        NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();
                if (response.optInt("status") == 200) {
                    // The new serial is stored before getWxSn, which reads paySn.
                    paySn = response.optString("paySn");
                    getWxSn();
                } else {
                    PromptUtil.showToast(PayWayActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
            }
        }, map, 1);
        MyApplication.getmQueue().add(request);
    }

    /**
     * 取微信预支付单（skill.do act=item_sn），再交给微信；结果由 WXPayEvent 送回
     */
    private void getWxSn() {
        PromptUtil.createDialog(this).show();
        GetWxSnRequest request = new GetWxSnRequest(this);
        request.setSn(paySn);
        // Type is sent only when positive; the zero default leaves it off.
        if (type > 0) {
            request.setType(String.valueOf(type));
        }
        RequestManager.builder().setResponse(WxSnResponse.class).setRequestListener(new RequestInterface<WxSnResponse>() {
            @Override
            public void onReceivedData(WxSnResponse response) {
                PromptUtil.closeProgressDialog();
                if (response != null && response.succeeded()) {
                    // Each prepay field from the response is copied unchanged into the request.
                    // The sign is computed by the server over these values, so none may be altered
                    // here.
                    PayReq req = new PayReq();
                    req.appId = WXConstant.APP_ID;
                    req.partnerId = response.getPartnerid();
                    req.prepayId = response.getPrepayid();
                    req.nonceStr = response.getNoncestr();
                    req.timeStamp = response.getTimestamp();
                    req.packageValue = response.getPackageValue();
                    req.sign = response.getSign();
                    // Returns right away. The payment result arrives later through
                    // onEventMainThread.
                    api.sendReq(req);
                } else if (response != null) {
                    PromptUtil.showToast(PayWayActivity.this, response.getMessage());
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);
            }
        }).requestByPost(request);
    }

    /**
     * 微信支付结果
     */
    public void onEventMainThread(WXPayEvent event) {
        // A failed or cancelled payment only shows a toast. The screen stays open and paySn is
        // kept, so another tap retries the same order.
        if (event.result) {
            paySuccess();
        } else {
            PromptUtil.showToast(this, "支付未完成");
        }
    }

    private void paySuccess() {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("type", type);
        intent.putExtra("class", className);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("userNum", userNum);
        // Started for result so that whatever PaySuccessActivity returns can be passed on.
        startActivityForResult(intent, REQUEST_PAY_SUCCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_SUCCESS) {
            // Any result code, including a cancel from pressing back there, is handed to the
            // caller and closes this screen.
            setResult(resultCode);
            finish();
        }
    }

    /**
     * item_sn 的回复：微信预支付参数
     */
    public static class WxSnResponse extends BaseResponse {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * "package" is a Java keyword and cannot be a field name. The annotations map that JSON
         * key onto packageValue for the field, getter and setter.
         */
        @JsonProperty("package")
        private String packageValue;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @JsonProperty("package")
        public String getPackageValue() {
            return packageValue;
        }

        @JsonProperty("package")
        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
