/*
 * Shows one order to its seller, using the order passed in the launching intent and a detail
 * request to the server. onCreate fills name, price, quantity and a status label from the intent's
 * OrderSellerEntity, then calls getOrderDetail. That method fetches an OrderDetail and, on a
 * status-200 reply, overwrites prices, shows or hides the address, category list, discount rows
 * and QR code block, and loads the image. onClick uses that fetched detail to open the item page,
 * starts a chat with the other user, or opens the express detail screen. The detail opening
 * depends on the fetched result, so it does nothing until the response has arrived.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.DailiCategoryAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.OrderDetail;
import com.jalribex.freetime.hunter.entity.OrderSellerEntity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 卖家订单详情
 */
public class OrderSellerDetailActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.ll_address)
    LinearLayout llAddress;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_express_state)
    TextView tvExpressState;
    @Bind(R.id.iv_express_state)
    ImageView ivExpressState;
    @Bind(R.id.tv_express_msg)
    TextView tvExpressMsg;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;
    @Bind(R.id.ll_call)
    LinearLayout llCall;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.iv_code)
    ImageView ivCode;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_danwei1)
    TextView tv_danwei1;
    @Bind(R.id.tv_danwei2)
    TextView tv_danwei2;
    @Bind(R.id.tv_hour)
    TextView tvHour;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.应支付)
    TextView 应支付;
    @Bind(R.id.现金券抵值)
    TextView 现金券抵值;
    @Bind(R.id.实际支付)
    TextView 实际支付;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.ll_price)
    LinearLayout llPrice;
    @Bind(R.id.ll_express_state)
    LinearLayout ll_express_state;
    @Bind(R.id.ll_backtime)
    LinearLayout llBacktime;
    @Bind(R.id.tv_code_disc)
    TextView tv_code_disc;

    @Bind(R.id.tv_create_time)
    TextView tv_create_time;
    @Bind(R.id.tv_liuyan)
    TextView tv_liuyan;
    @Bind(R.id.ll_liuyan)
    LinearLayout llLiuyan;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.lv_goods)
    MyListView lvGoods;

    /**
     * Reused by each navigation branch in onClick; it is rebuilt on every use.
     */
    Intent intent;
    /**
     * Order passed in by the caller under the key "reserve"; onCreate dereferences it with no null
     * check, so launching without this extra fails immediately.
     */
    OrderSellerEntity reserve;
    /**
     * Stays null until a status-200 response with a parsable "item" arrives; onClick and the
     * response handler both check for that.
     */
    OrderDetail orderDetail;
    private DecimalFormat df;
    /**
     * True only when the caller passes the extra "showCode"; together with detail status 2 it
     * decides whether the QR code block is shown.
     */
    private boolean showCode;
    /**
     * Compared against 4 to choose the scanned or not-scanned label; it is 0 when the extra is
     * absent, which gives the not-scanned label.
     */
    private int orderState;
    /**
     * The other party's id, name and avatar, used only by the chat branch of onClick.
     */
    String userId;
    String userName;
    String userImage;

    /**
     * Left empty; the bound views deliver their clicks to onClick through the generated binder
     * instead.
     */
    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any bound field is used below, or those fields would still be
        // null.
        ButterKnife.bind(this);
        reserve = (OrderSellerEntity) getIntent().getSerializableExtra("reserve");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userImage = getIntent().getStringExtra("userImage");
        showCode = getIntent().getBooleanExtra("showCode",false);
        orderState = getIntent().getIntExtra("orderState", 0);
        tvName.setText(reserve.getTitle());
        // backTime is converted with string concatenation, so a number shows unformatted.
        tvDay.setText(reserve.getBackTime()+"");
        // The pattern always gives at least one integer digit and exactly two decimals: 12.5
        // becomes "12.50" and 0.4 becomes "0.40".
        df = new DecimalFormat("######0.00");
        // The total price is shown here first; type 3 and 5 orders replace it with the unit price
        // a few lines below.
        实际支付.setText(df .format(reserve.getTotalPrice()));
        tvOrderNum.setText(reserve.getOrderNo());
        tvContent.setText(reserve.getContent());
        // This is a first pass from intent data only, so the screen shows something while the
        // detail request is running. Any type other than 1 to 5 leaves every row at its layout
        // default.
        switch (reserve.getType()) {
            case 1://时间约单
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df .format(reserve.getPrice()));
                tvHour.setText(reserve.getTimes()+"");
                break;
            case 2: //按次约单
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df .format(reserve.getPrice()));
                tvHour.setText(reserve.getBuyNum()+"");
                break;
            case 3://快递约单
            // Type 5 shares the type 3 branch here, but the response switch has no case for 5, so
            // these values stay for type 5 orders.
            case 5:
                llPrice.setVisibility(View.VISIBLE);
                llBacktime.setVisibility(View.GONE);
                // getUnit() is trimmed with no null check, so a type 3 or 5 order needs a non-null
                // unit.
                tv_danwei2.setText(reserve.getUnit().trim());
                tvPrice.setText(df .format(reserve.getPrice()));
                tvHour.setText(reserve.getBuyNum() + "");
                实际支付.setText(df .format(reserve.getPrice()));
                break;
            case 4://代购约单
                llPrice.setVisibility(View.GONE);
                break;
        }

        // Maps the numeric order status to a fixed label. Statuses with no case, such as 3, 7 or
        // 20, leave tvExpressState at its layout text. 8 and 9 share one label.
        switch (reserve.getStatus()) {
            case 1:
                tvExpressState.setText("待付款");
                break;
            case 2:
                tvExpressState.setText("已付款");
                break;
            case 4:
                tvExpressState.setText("服务中");
                break;
            case 5:
                tvExpressState.setText("已确认");
                break;
            case 6:
                tvExpressState.setText("已评价");
                break;
            case 8:
                tvExpressState.setText("申诉中");
                break;
            case 9:
                tvExpressState.setText("申诉中");
                break;
            case 10:
                tvExpressState.setText("完成退货退款");
                break;
            case 11:
                tvExpressState.setText("完成退款");
                break;
            case 12:
                tvExpressState.setText("已发货");
                break;
            case 13:
                tvExpressState.setText("已收货");
                break;
            case 14:
                tvExpressState.setText("退货已发货");
                break;
            case 15:
                tvExpressState.setText("退货已收货");
                break;
            case 16:
                tvExpressState.setText("同意退货退款");
                break;
            case 17:
                tvExpressState.setText("申诉发货");
                break;
            case 18:
                tvExpressState.setText("申诉完成");
                break;
            case 19:
                tvExpressState.setText("出售退货待发货");
                break;
            case 21:
                tvExpressState.setText("待付邮费");
                break;
            case 22:
                tvExpressState.setText("待填写地址");
                break;
            case 23:
                tvExpressState.setText("待发货");
                break;
            case 25:
                tvExpressState.setText("赛场取消");
                break;
            case 26:
                tvExpressState.setText("换货中");
                break;
            case 27:
                tvExpressState.setText("换货同意待退回");
                break;
            case 28:
                tvExpressState.setText("换货买家寄回中");
                break;
            case 29:
                tvExpressState.setText("换货卖家确认收货");
                break;
            case 30:
                tvExpressState.setText("换货卖家发货");
                break;
        }
        // Called last so the request goes out with reserve's order number only after the intent
        // data is already on screen.
        getOrderDetail();
    }

    /**
     * Shows a progress dialog and sends a GET whose query is built from the map by URL.getUrl.
     * Both the success path and the error path close the dialog.
     */
    private void getOrderDetail(){
        PromptUtil.createDialog(this).show();
        HashMap<String ,String> myJsonMap=new HashMap<>();
        // The requesting member id comes from shared preferences, not from the intent.
        myJsonMap.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        myJsonMap.put("orderNo",reserve.getOrderNo());
        myJsonMap.put("version","V4");
        myJsonMap.put("act","order_detail");
        JsonUTF8Request jsonUTF8Request=new JsonUTF8Request(com.android.volley.Request.Method.GET, URL.getUrl(URL.SKILL,myJsonMap),null
                ,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // A reply whose status field is missing or not 200 is treated like a network
                // failure and only shows a toast.
                if (response.optInt("status")==200){
                    Gson gson = new Gson();
                    // If "item" is absent or parses to null, nothing on screen is updated after
                    // this point.
                    orderDetail = gson.fromJson(response.optString("item"), OrderDetail.class);
                    if (orderDetail != null) {
                        // Second pass over reserve's type, now showing the skill price instead of
                        // the order price. Types 3 and 4 only reset llPrice, and type 5 is left as
                        // onCreate set it.
                        switch (reserve.getType()){
                            case 1://时间约单
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getSkillPrice()));
                                tvHour.setText(reserve.getTimes()+"");
                                break;
                            case 2: //按次约单
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df .format(reserve.getSkillPrice()));
                                tvHour.setText(reserve.getBuyNum()+"");
                                实际支付.setText(df .format(reserve.getPrice()));
                                break;
                            case 3://快递约单
                                llPrice.setVisibility(View.VISIBLE);
                                break;
                            case 4://代购约单
                                llPrice.setVisibility(View.GONE);
                                break;
                        }
                        tv_liuyan.setText(orderDetail.getMemo());
                        tv_create_time.setText(orderDetail.getCreateTime());
                        // categoryName is read as a field, unlike the getters used around it.
                        tvCategory.setText(orderDetail.categoryName);
                        // Only types 3 and 4 show the goods list; its adapter is built from the
                        // detail's categorys.
                        if (reserve.getType() == 3 || reserve.getType() == 4) {
                            llCategory.setVisibility(View.VISIBLE);
                            DailiCategoryAdapter defaultAdapter = new DailiCategoryAdapter(OrderSellerDetailActivity.this,
                                    orderDetail.getCategorys());
                            lvGoods.setAdapter(defaultAdapter);
                        } else {
                            llCategory.setVisibility(View.GONE);
                        }
                        // Keyed on the detail's type, not reserve's. For type 5 the pay price is
                        // shown with String.valueOf, so it does not follow the two-decimal
                        // pattern, while tvPrice gets the real price through df.
                        if (orderDetail.getType() == 5) {
                            应支付.setText("应支付："+orderDetail.getTotalPrice());
                            实际支付.setText(String.valueOf(orderDetail.getPayPrice()));
                            现金券抵值.setText("现金券抵值："+orderDetail.getCouponPrice());
                            tvPrice.setText(df .format(orderDetail.getRealPrice()));
                        } else {
                            应支付.setVisibility(View.GONE);
                            现金券抵值.setVisibility(View.GONE);
                        }
                        // Classify 1 never shows an address. Otherwise the address row appears
                        // only when the address text is non-empty, and the address and street are
                        // joined with no separator.
                        if (orderDetail.getClassify() == 1) {
                            llAddress.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        } else {
                            if (!TextUtils.isEmpty(orderDetail.getAddress())) {
                                tvAddressName.setText(orderDetail.getUserName());
                                tvAddressPhone.setText(orderDetail.getMobile());
                                tvAddressDetail.setText(orderDetail.getAddress() + orderDetail.getStreet());
                                llAddress.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                llAddress.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                        }
                        // The image comes from the fetched detail; onCreate does not load one from
                        // reserve.
                        Glide.with(OrderSellerDetailActivity.this).load(orderDetail.getImage()).into(ivImage);
                        // Both conditions must hold: the caller asked for the code, and the
                        // fetched status is 2. The code content is read again from the intent's
                        // "codeStr" and drawn at 500 by 500 pixels.
                        if(showCode && orderDetail.getStatus()==2){
                            ivCode.setVisibility(View.VISIBLE);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_code_disc.setVisibility(View.VISIBLE);
                            Bitmap bitmap;
                            bitmap= CodeUtils.createImage(getIntent().getStringExtra("codeStr"), 500, 500, null);
                            ivCode.setImageBitmap(bitmap);
                            // For example, orderState 4 or higher gives the scanned label, and 3
                            // gives the not-scanned label.
                            if(orderState>=4){
                                tv_state.setText("对方已扫码");
                            }else{
                                tv_state.setText("对方未扫码");
                            }
                        }else{
                            ivCode.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            tv_code_disc.setVisibility(View.GONE);
                        }
                    }
                }else{
                    PromptUtil.showToast(OrderSellerDetailActivity.this, R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on transport failures; it does not change orderDetail, so the
                // detail-dependent clicks stay inert.
                PromptUtil.showToast(OrderSellerDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();

            }
        });
        // Queued on the application-wide request queue; the listeners above handle the result.
        MyApplication.getmQueue().add(jsonUTF8Request);
    }

    /**
     * Registered through the generated binder for these five ids, each wrapped in a debouncing
     * listener.
     */
    @OnClick({R.id.orderLayout, R.id.btn_back, R.id.ll_call, R.id.iv_image,R.id.ll_express_state})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderLayout:
            case R.id.iv_image:
                // details not loaded yet
                if (orderDetail == null) {
                    return;
                }
                // Skill status 1 or 3 and skill status 4 each only show a toast; any other value
                // opens HunterDetailActivity with the detail's skill id.
                int status = orderDetail.getSkillStatus();
                if (status == 1 || status == 3) {
                    PromptUtil.showToast(this, "该猎物" + "已下架");
                    return;
                } else if (status == 4) {
                    PromptUtil.showToast(this, "该猎物" + "已删除");
                    return;
                } else {
                    intent = new Intent(this, HunterDetailActivity.class);
                    intent.putExtra("skillID", orderDetail.getSkillId());
                    startActivity(intent);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_call:
                // The chat is started with the raw userName. The fallback name is filled in
                // afterwards, so it only reaches the stored properties, which are keyed by userId
                // and by userId plus "_image".
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, userName);
                    if (TextUtils.isEmpty(userName)) {
                        userName = "未知";
                    }

                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, userName);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", userImage);
                }
                break;
            case R.id.ll_express_state:
                // Built from reserve rather than orderDetail, so this branch works even before the
                // detail request has returned. The total price is passed as a string through
                // String.valueOf.
                ExpressEntity entity = new ExpressEntity();
                entity.setContent(reserve.getContent());
                entity.setTitle(reserve.getTitle());
                entity.setImage(reserve.getImage());
                entity.setOrderNo(reserve.getOrderNo());
                entity.setStatus(reserve.getStatus());
                entity.setTotalPrice(String.valueOf(reserve.getTotalPrice()));
                intent = new Intent(this, ExpressDetailActivity.class);
                intent.putExtra("reserve",entity);
                startActivity(intent);
                break;
        }
    }
}
