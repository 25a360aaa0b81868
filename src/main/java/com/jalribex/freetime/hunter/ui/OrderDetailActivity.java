/*
 * Shows one order: it first fills the screen from the Reserve passed in the Intent, then asks the
 * server for the full order and refines the screen when the answer arrives. onCreate binds the
 * views, reads the extras, sets the immediate texts and visibilities, and then calls
 * getOrderDetail. The response handler stores orderDetail and uses it together with reserve to set
 * prices, address, category list, image and an optional QR code. onClick opens a chat, the item
 * screen or the express screen. The item-screen branch waits until orderDetail has been loaded.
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

import com.android.volley.Request;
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
import com.jalribex.freetime.hunter.entity.Reserve;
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
 * 订单信息
 */
public class OrderDetailActivity extends BaseActivity {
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
    @Bind(R.id.tv_category)
    TextView tvCategory;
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
    @Bind(R.id.tv_order_point)
    TextView tv_order_point;
    @Bind(R.id.tv_liuyan)
    TextView tv_liuyan;
    @Bind(R.id.ll_liuyan)
    LinearLayout llLiuyan;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.lv_goods)
    MyListView lvGoods;
    /**
     * Reused for each screen that onClick launches.
     */
    Intent i;
    /**
     * Read from the "reserve" extra in onCreate; all later code reads it without a null check, so
     * the starting Intent must carry it.
     */
    Reserve reserve;
    /**
     * The peer's id, name and image for the chat action, taken from extras; each may be null when
     * the extra is absent.
     */
    String userId;
    String userName;
    String userImage;
    /**
     * Pattern "######0.00" always gives two decimals and at least one integer digit, e.g. 12.5
     * becomes "12.50" and 0.456 becomes "0.46".
     */
    private DecimalFormat df;
    /**
     * 是否显示二维码
     */
    private boolean showCode;
    /**
     * Taken from the "orderState" extra, 0 when absent. It is only used to choose the scan-status
     * label under the QR code.
     */
    private int orderState;
    /**
     * Stays null until a response with status 200 carries a parseable "item"; onClick depends on
     * this to know whether details are loaded.
     */
    OrderDetail orderDetail;

    /**
     * The layout set here must already be the content view when ButterKnife.bind runs in onCreate,
     * because every bound id is required and is looked up in it.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes right after super.onCreate; any view access before this line would hit
        // null fields.
        ButterKnife.bind(this);

        reserve = (Reserve) getIntent().getSerializableExtra("reserve");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userImage = getIntent().getStringExtra("userImage");

        // Defaults to false, so the QR code is shown only when the caller asks for it.
        showCode = getIntent().getBooleanExtra("showCode", false);
        orderState = getIntent().getIntExtra("orderState", 0);

        tvName.setText(reserve.getDetail().getTitle());
        // Appending "" turns the value into text. A bare int passed to setText would be taken as a
        // string resource id instead.
        tvDay.setText(reserve.getDetail().getBackTime() + "");
        df = new DecimalFormat("######0.00");
        // Shows the total price first; the type switch below and the server response may overwrite
        // it.
        实际支付.setText(df.format(reserve.getDetail().getTotalPrice()));
        tvOrderNum.setText(reserve.getDetail().getOrderNo());
        tvContent.setText(reserve.getDetail().getContent());

        // The reserve type decides which rows show. Types 1 and 2 hide express and back-time rows
        // and differ only in using times or buyNum as the quantity. Types 3 and 5 set the unit
        // labels. Type 4 hides the price row. Any other type keeps the layout's defaults.
        switch (reserve.getType()) {
            case 1:
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getTimes() + "");
                break;
            case 2:
                llPrice.setVisibility(View.VISIBLE);
                ll_express_state.setVisibility(View.GONE);
                llBacktime.setVisibility(View.GONE);
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getBuyNum() + "");
                break;
            case 3:
            case 5:
                llPrice.setVisibility(View.VISIBLE);
                llBacktime.setVisibility(View.GONE);
                tv_danwei1.setText(reserve.getDetail().getUnit());
                tv_danwei2.setText(reserve.getDetail().getUnit());
                tvPrice.setText(df.format(reserve.getDetail().getPrice()));
                tvHour.setText(reserve.getDetail().getBuyNum() + "");
                // For types 3 and 5 the paid amount shows the unit price instead of the total,
                // e.g. a price of 20 replaces the total with "20.00".
                实际支付.setText(df.format(reserve.getDetail().getPrice()));
                break;
            case 4:
                llPrice.setVisibility(View.GONE);
                break;
        }

        // Maps the order status code to a fixed label. Codes 8 and 9 share one label, and codes
        // with no case (3, 7, 20, 24 or above 30) leave the text as the layout set it.
        switch (reserve.getDetail().getStatus()) {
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
        // The request runs after the local values are shown, so the screen has content while the
        // progress dialog is up.
        getOrderDetail();

    }

    /**
     * Sends a GET for the order with the member id from shared preferences, the order number and
     * act=order_detail. A progress dialog is opened first, and both the success and error
     * listeners close it.
     */
    private void getOrderDetail() {
        PromptUtil.createDialog(OrderDetailActivity.this).show();
        HashMap<String, String> params = new HashMap<>();

        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("orderNo", reserve.getDetail().getOrderNo());
        params.put("act", "order_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.SKILL, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // optInt returns 0 when "status" is missing, so such a reply is handled as a
                // failure and only a toast is shown.
                if (response.optInt("status") == 200) {
                    Gson gson = new Gson();
                    // optString yields "" when "item" is absent, and Gson returns null for empty
                    // input, so the null check below skips all updates in that case.
                    orderDetail = gson.fromJson(response.optString("item"), OrderDetail.class);
                    if (orderDetail != null) {

                        // Repeats the type switch using the skill price. Type 2 now also sets the
                        // paid amount from the unit price, and type 3 only shows the price row.
                        // Types 1 to 4 are handled; others keep what onCreate set.
                        switch (reserve.getType()) {
                            case 1:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getDetail().getSkillPrice()));
                                tvHour.setText(reserve.getDetail().getTimes() + "");
                                break;
                            case 2:
                                llPrice.setVisibility(View.VISIBLE);
                                ll_express_state.setVisibility(View.GONE);
                                llBacktime.setVisibility(View.GONE);
                                tvPrice.setText(df.format(reserve.getDetail().getSkillPrice()));
                                tvHour.setText(reserve.getDetail().getBuyNum() + "");
                                实际支付.setText(df.format(reserve.getDetail().getPrice()));
                                break;
                            case 3:
                                llPrice.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                llPrice.setVisibility(View.GONE);
                        }

                        tv_liuyan.setText(orderDetail.getMemo());
                        tv_create_time.setText(orderDetail.getCreateTime());
                        // The order point row is made visible only when the value is non-empty;
                        // otherwise its visibility stays as the layout set it.
                        if (!TextUtils.isEmpty(orderDetail.getOrderPoint())) {
                            tv_order_point.setText(orderDetail.getOrderPoint());
                            tv_order_point.setVisibility(View.VISIBLE);
                        }
                        tvCategory.setText(orderDetail.categoryName);
                        // Only types 3 and 4 show the category list, filled by a
                        // DailiCategoryAdapter over the loaded categories.
                        if (reserve.getType() == 3 || reserve.getType() == 4) {
                            llCategory.setVisibility(View.VISIBLE);
                            lvGoods.setAdapter(new DailiCategoryAdapter(OrderDetailActivity.this, orderDetail.getCategorys()));
                        } else {
                            llCategory.setVisibility(View.GONE);
                        }
                        // Only when the loaded order's own type is 5 are the due and coupon rows
                        // filled, each with a label prefix. In that case the paid amount is the
                        // unformatted payPrice and the unit price is the real price formatted by
                        // df. Otherwise both rows are hidden.
                        if (orderDetail.getType() == 5) {
                            应支付.setText("应支付：" + orderDetail.getTotalPrice());
                            实际支付.setText(String.valueOf(orderDetail.getPayPrice()));
                            现金券抵值.setText("现金券抵值：" + orderDetail.getCouponPrice());
                            tvPrice.setText(df.format(orderDetail.getRealPrice()));
                        } else {
                            应支付.setVisibility(View.GONE);
                            现金券抵值.setVisibility(View.GONE);
                        }
                        // The address block and its divider line show together, only when an
                        // address is present. The shown text is address followed directly by
                        // street, with no separator.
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
                        // Glide loads the item image asynchronously into ivImage, so it may appear
                        // after the rest of the screen.
                        Glide.with(OrderDetailActivity.this).load(orderDetail.getImage()).into(ivImage);
                        // The QR code needs both the showCode extra and a loaded status of 2. Its
                        // 500×500 bitmap encodes the "codeStr" extra. orderState 4 or above
                        // selects the first label, while e.g. 3 selects the second.
                        if (showCode && orderDetail.getStatus() == 2) {
                            ivCode.setVisibility(View.VISIBLE);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_code_disc.setVisibility(View.VISIBLE);
                            //生成二维码
                            Bitmap bitmap = CodeUtils.createImage(getIntent().getStringExtra("codeStr"), 500, 500, null);
                            ivCode.setImageBitmap(bitmap);
                            if (orderState >= 4) {
                                tv_state.setText("对方已扫码");
                            } else {
                                tv_state.setText("对方未扫码");
                            }
                        } else {
                            ivCode.setVisibility(View.GONE);
                            tv_state.setVisibility(View.GONE);
                            tv_code_disc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A reply that is not 200 keeps the values set in onCreate and only shows the
                    // network error toast.
                    PromptUtil.showToast(OrderDetailActivity.this, R.string.Network_error);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show the same toast and close the dialog, so it never stays
                // open after a failed request.
                PromptUtil.showToast(OrderDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // Volley runs the request off the main thread and delivers both listeners on it, which is
        // why they can touch the views directly.
        MyApplication.getmQueue().add(request);
    }

    /**
     * Left empty; clicks on this screen are handled in onClick.
     */
    @Override
    public void widgetClick(View v) {
    }

    /**
     * The listed ids match the listeners the view binder attaches, so each tap on those five views
     * arrives here.
     */
    @Override
    @OnClick({R.id.ll_call, R.id.iv_image, R.id.ll_express_state, R.id.btn_back, R.id.orderLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_call:
                // The chat branch runs only when the chat client instance exists. It then saves
                // the peer's name under userId and the image under userId + "_image", so the two
                // values are stored under separate keys. The "未知" placeholder applies only to the
                // saved name; the conversation has already started with the value from the Intent.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, userName);
                    if (TextUtils.isEmpty(userName)) {
                        userName = "未知";
                    }
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, userName);
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", userImage);

                }
                break;
            case R.id.iv_image:
            case R.id.orderLayout:
                // order details not loaded yet
                if (orderDetail == null) {
                    return;
                }
                // Skill status 1 or 3 shows one toast and status 4 shows another, and each returns
                // without navigating. Any other status opens HunterDetailActivity with the loaded
                // skill id.
                int status = orderDetail.getSkillStatus();
                if (status == 1) {
                    PromptUtil.showToast(this, "该猎物" + "已下架");
                    return;
                } else if (status == 3) {
                    PromptUtil.showToast(this, "该猎物" + "已下架");
                    return;
                } else if (status == 4) {
                    PromptUtil.showToast(this, "该猎物" + "已删除");
                    return;
                }
                i = new Intent(this,
                        HunterDetailActivity.class);
                i.putExtra("skillID", orderDetail.getSkillId());
                startActivity(i);
                break;
            case R.id.ll_express_state:
                // The express screen gets its data from reserve, not orderDetail, so this branch
                // works even before the server reply. The total price is passed as text.
                ExpressEntity expressEntity = new ExpressEntity();
                expressEntity.setContent(reserve.getDetail().getContent());
                expressEntity.setTitle(reserve.getDetail().getTitle());
                expressEntity.setImage(reserve.getDetail().getImage());
                expressEntity.setOrderNo(reserve.getDetail().getOrderNo());
                expressEntity.setStatus(reserve.getDetail().getStatus());
                expressEntity.setTotalPrice(reserve.getDetail().getTotalPrice()+"");
                i = new Intent(this, ExpressDetailActivity.class);
                i.putExtra("reserve", expressEntity);
                startActivity(i);
                break;
        }
    }
}
