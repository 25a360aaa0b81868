/*
 * Runs the screen where a user joins a shooting contest for a product: it shows the product, the
 * chosen contest's price and a choice between delivery and face-to-face trade, then places the
 * order. initWidget reads the intent, fills the views and starts a pre-order request whose reply
 * arrives through the handler and refreshes the paid price and rule text. Picking an address in
 * AddressListActivity recalculates shipping through setAddress. Paying sends an open-shooting
 * request; a positive price hands off to PayWayActivity, while a zero price asks the server for
 * the shooting id and opens HunterActivity.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.entity.ExemptionModel;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.ShootEntity;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.request.GetPreOrderRequest;
import com.jalribex.freetime.hunter.request.JoinShootingRequest;
import com.jalribex.freetime.hunter.request.OpenShootingRequest;
import com.jalribex.freetime.hunter.response.JoinShootingResponse;
import com.jalribex.freetime.hunter.response.OpenShootingResponse;
import com.jalribex.freetime.hunter.response.huner.GetPreOrderResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;

import java.util.List;

/**
 * Implements the checked-change listener so the two radio buttons can exclude each other; fields
 * such as mHunter, mAddress, userNum and shijiPrice are inherited from HunterBaseActivity.
 */
public class HunterJoinActivity extends HunterBaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.iv_goods)
    ImageView ivGoods;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;

    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.tv_pay_coupon)
    TextView tv_pay_coupon;
    @Bind(R.id.shijiTv)
    TextView shijiTv;
    @Bind(R.id.category_list)
    LinearLayout mCateGoryListView;
    @Bind(R.id.msgTv)
    TextView msgTv;
    @Bind(R.id.addressRadio)
    RadioButton addressRadio;
    @Bind(R.id.faceDealRadio)
    RadioButton faceDealRadio;
    @Bind(R.id.tv_free_pay)
    TextView tv_free_pay;
    @Bind(R.id.freeMoneyLayout)
    LinearLayout freeMoneyLayout;
    @Bind(R.id.onlyLayout)
    TextView onlyLayout;
    /**
     * Sum before discounts; setHunterPrice rebuilds it from shoot.price and shows it as the
     * original price.
     */
    private double totalPrice;
    /**
     * Shipping fee for the chosen address, set by setAddress and forced to 0 when face-to-face is
     * checked; it counts toward the paid price only while addressRadio is checked.
     */
    private double deliveryPrice;

    /**
     * Contest picked by the intent's index from mHunter's shoot list; its price and startNum drive
     * the displayed totals.
     */
    private ShootEntity shoot;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_join);
        ButterKnife.bind(this);
        setTitle("参与比赛");
        // Expects the extras model (a serialized HunterEntity), skillID and index; a missing index
        // defaults to 0, the first contest.
        mHunter = (HunterEntity) getIntent().getSerializableExtra("model");
        mSkillId = getIntent().getStringExtra("skillID");
        int index = getIntent().getIntExtra("index", 0);
        shoot = mHunter.getShootList().get(index);
        // userNum starts at the contest's startNum; it keys the price lookup, goes into the
        // open-shooting request and is passed on to the next screen.
        userNum = shoot.startNum;
        if (mHunter != null) {
            initGoods();
            setPriceMap();
            // The price is looked up by the user count as a string key, e.g. userNum 5 reads entry
            // "5". It must be stored in shoot.price before setHunterPrice reads it.
            shoot.price = priceMap.get("" + userNum).doubleValue();
            setHunterPrice();
            initCategory(mCateGoryListView);
            initFreeLayout();
        }
        if (shoot != null) {
            initShoot();
        }
        // The listeners are attached before the door-only branch below, so its setChecked(true)
        // runs onCheckedChanged and zeroes the shipping.
        addressRadio.setOnCheckedChangeListener(this);
        faceDealRadio.setOnCheckedChangeListener(this);
        // Asynchronous: until its reply arrives as message 6, the rule text and coupon list keep
        // their defaults.
        getPreOrder();
        // isOnlyDoor 0 shows the address block; any other value hides it and preselects
        // face-to-face trade.
        if (mHunter != null && mHunter.getSkillDetail().getIsOnlyDoor() == 0) {
            rlAddressDetail.setVisibility(View.VISIBLE);
        } else {
            rlAddressDetail.setVisibility(View.GONE);
            faceDealRadio.setChecked(true);
        }
        getDefaultAddress();
    }

    private void initGoods() {
        HunterEntity.HunterDetail hunterDetail = mHunter.getSkillDetail();
        // Shows the first image of the hunter entity, with a placeholder while it loads.
        Glide.with(this).load(mHunter.getImages().get(0).getImage()).placeholder(R.drawable.img_load_160x160).into(ivGoods);
        tvName.setText(hunterDetail.getTitle());
        tvUnit.setText("/" + hunterDetail.getUnit());
        tvAmount.setText(String.valueOf(hunterDetail.getTotalNum()));
        tvDeliveryAddress.setText(hunterDetail.getProvince() + "  " + hunterDetail.getCity() + "  "
                + hunterDetail.getAddress());
    }


    private void initShoot() {
        tvJoin.setText(String.format(getResources().getString(R.string.join_member_detail), shoot.startNum, shoot.nowNum));
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.rl_address, R.id.addressRadio})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pay:
                // Pay runs three checks in order, each showing a toast and stopping: delivery
                // chosen without an address, neither trade mode chosen, and no category selected.
                if (addressRadio.isChecked() && mAddress == null) {
                    PromptUtil.showToast(HunterJoinActivity.this, "请选择地址");
                    return;
                }
                if (!faceDealRadio.isChecked() && !addressRadio.isChecked()) {
                    PromptUtil.showToast(HunterJoinActivity.this, "请选择地址");
                    return;
                }
                if (mCategorySelected == null
                        || TextUtils.isEmpty(mCategorySelected.getCategory())) {
                    PromptUtil.showToast(HunterJoinActivity.this, "请选择规格");
                    return;
                }
                // Face-to-face trade first shows a notice that there is no logistics step, and pay
                // runs only when the dialog reports tag 1; delivery pays at once.
                if (!addressRadio.isChecked()) {
                    showDialog("你选择的“当面交易”没有商家发“物流”流程哦！", "我知道了", new DialogViewClickListener() {
                        @Override
                        public void OnClickListener(int tag) {
                            if (tag == 1) {
                                pay();
                            }
                        }
                    });
                } else {
                    pay();
                }
                break;
            // Tapping the radio or the address row checks delivery and opens the address list with
            // request code 0, which onActivityResult matches.
            case R.id.addressRadio:
            case R.id.rl_address:
                addressRadio.setChecked(true);
                startActivityForResult(new Intent(this, AddressListActivity.class), 0);
                break;
        }
    }

    private void pay() {
        // tv_pay_coupon holds "-" plus the rebate written by setShijiPrice. So "-10" parses to
        // -10, has absolute value 10 and shows the one-use coupon warning, while "-0" parses to 0
        // and orders directly. The warning's listener sends the request whatever tag it receives.
        if (Math.abs(Integer.parseInt(tv_pay_coupon.getText().toString())) > 0) {
            showDialog("现金券只有一次使用机会，如果支付中途退出支付，现金券随之失效", "知道了", new DialogViewClickListener() {
                @Override
                public void OnClickListener(int tag) {
                    openHunterRequest();
                }
            });
        } else {
            openHunterRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted as long as data is present; the chosen Address comes back in
        // the address extra.
        if (requestCode == 0 && data != null) {
            mAddress = (Address) data.getSerializableExtra("address");
            if (mAddress != null) {
                setAddress();
            }
        }
    }

    /**
     * Fills the address block and works out shipping for mAddress, then refreshes the prices in
     * every case. An address without an id hides the block and leaves deliveryPrice as it was.
     */
    @Override
    public void setAddress() {
        if (mAddress != null) {
            if (!TextUtils.isEmpty(mAddress.getAddressId())) {
                rlAddressDetail.setVisibility(View.VISIBLE);
                tvAddressName.setText(TextUtils.isEmpty(mAddress.getName()) ? mAddress.getUserName() : mAddress.getName());
                tvAddressDetail.setText(mAddress.getAddress() + mAddress.getStreet());
                tvAddressPhone.setText(mAddress.getMobile());
                // Reset first, so an address that matches no fee rule ends up with free shipping.
                deliveryPrice = 0;
                //运费处理
                if (mHunter.getSkillDetail().getExpressType() == 1) {
                    // Express type 1: exemptionId is a semicolon-separated list of area ids. For
                    // example, "11;1101" with provinceId "11" sets the fixed expressFee, and the
                    // first match ends the loop.
                    String[] freeArea = mHunter.getSkillDetail().getExemptionId().split(";");
                    for (String anArr : freeArea) {
                        if (anArr.equals(mAddress.getProvinceId()) || anArr.equals(mAddress.getCityId())) {
                            deliveryPrice = (float) mHunter.getSkillDetail().getExpressFee();
                            break;
                        }
                    }
                } else {
                    // Other express types: each exemption entry whose area id matches the province
                    // or city sets its own fee; with no break, the last match in the list wins.
                    List<ExemptionModel> expressFee = mHunter.getSkillDetail().getExemptionList();
                    for (ExemptionModel expressModel : expressFee) {
                        if (expressModel.getAreaId().equals(mAddress.getProvinceId()) || expressModel.getAreaId().equals(mAddress.getCityId())) {
                            deliveryPrice = Float.parseFloat(expressModel.getAreaFee());
                        }
                    }
                }
                // A zero fee shows the free-shipping label; otherwise the fee is shown after a
                // yuan sign.
                if (deliveryPrice == 0) {
                    tvKuaidi.setText("包邮");
                    deliveryPrice = 0;
                } else {
                    tvKuaidi.setText("¥" + deliveryPrice);
                }
            } else {
                rlAddressDetail.setVisibility(View.GONE);
            }
        } else {
            rlAddressDetail.setVisibility(View.GONE);
        }
        setHunterPrice();
    }

    /**
     * Resets the total to the contest price, passes it to setPrice, shows it as the original price
     * and then recomputes the paid amount.
     */
    private void setHunterPrice() {
        totalPrice = 0;
        double currentPrice = shoot.price;
        totalPrice = Utils.add(totalPrice, currentPrice);
        setPrice(totalPrice);
        //原价
        tvPay.setText(String.valueOf(totalPrice));
        setShijiPrice();
    }

    /**
     * Shows the contest discount row when its amount is positive, and the door-only label when
     * isOnlyDoor is 1.
     */
    @SuppressLint("SetTextI18n")
    private void initFreeLayout() {
        if (mHunter.getSkillDetail().getShootingDiscountsAmount() > 0) {
            freeMoneyLayout.setVisibility(View.VISIBLE);
            tv_free_pay.setText(mHunter.getSkillDetail().getShootingDiscountsAmount() + "");
        } else {
            freeMoneyLayout.setVisibility(View.GONE);
        }
        if (mHunter.getSkillDetail().getIsOnlyDoor() == 1) {
            onlyLayout.setVisibility(View.VISIBLE);
        } else {
            onlyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through message 7 after a zero-price order: it opens HunterActivity, sets result 100
     * for the caller and closes this screen.
     */
    private void gotoHunter(String shootId) {
        Intent intent = new Intent(this, HunterActivity.class);
        // The target gets a minimal ShootEntity carrying only the id, image and start count.
        // startNum is the userNum of the joined arena.
        intent.putExtra("flag", true);
        // A local variable that hides the shoot field; the field itself is left untouched.
        ShootEntity shoot = new ShootEntity();
        shoot.shootingId = shootId;
        // The image comes from the first category, so the category list must not be empty; a null
        // or empty image is passed on as an empty string.
        String productImage = mHunter.getSkillDetail().getCategoryList().get(0).getImage();
        shoot.productImage = TextUtils.isEmpty(productImage) ? "" : productImage;
        shoot.startNum = userNum;
        intent.putExtra("model", shoot);
        startActivity(intent);
        setResult(100);
        finish();

    }

    /**
     * Computes the amount actually paid: total minus the coupon rebate minus the contest discount,
     * plus shipping only for delivery, floored at 0. Example: total 100, rebate 10, discount 5 and
     * shipping 8 with delivery give 93; a rebate of 120 would go below zero and shows 0.
     */
    private void setShijiPrice() {
        int rebateMoney = getCouponPrice();
        tv_pay_coupon.setText("-" + String.valueOf(rebateMoney));
        shijiPrice = (float) (totalPrice - rebateMoney);
        if (mHunter != null) {
            if (mHunter.getSkillDetail().getShootingDiscountsAmount() > 0) {
                shijiPrice = (float) (shijiPrice - mHunter.getSkillDetail().getShootingDiscountsAmount());
            }
        }
        if (addressRadio.isChecked()) {
            shijiPrice = (float) Utils.add(shijiPrice, deliveryPrice);
        }
        if (shijiPrice < 0) {
            shijiPrice = 0;
        }
        shijiTv.setText(String.valueOf(shijiPrice));
        // Without a pre-order reply the fixed rule text is shown; otherwise getMsg builds it from
        // userNum and the server's shooting message.
        if (mPreOrder == null) {
            msgTv.setText("规则:比赛第一名半价获得商品（退款一半）");
        } else {
            msgTv.setText(getMsg(userNum, mPreOrder.getShootingMsg()));
        }
    }

    private void getPreOrder() {
        GetPreOrderRequest request = new GetPreOrderRequest(this);
        request.setSkillId(mSkillId);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetPreOrderResponse.class).setRequestListener(new RequestInterface<GetPreOrderResponse>() {
            @Override
            public void onReceivedData(GetPreOrderResponse response) {
                // On success it keeps the reply and replaces the coupon list with the reply's
                // coupons; a null coupon field leaves the old list as it was.
                if (response != null && response.succeeded()) {
                    mPreOrder = response;
                    if (mPreOrder.getCoupon() != null) {
                        mPreCouponList.clear();
                        mPreCouponList.addAll(mPreOrder.getCoupon());
                    }
                }
                // Posted on success and failure alike, so the prices and rule text are refreshed
                // either way.
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(6);
            }
        }).requestByGet(request);
    }

    /**
     * 开启一场比赛
     */
    private void openHunterRequest() {
        // The progress dialog is closed in both callbacks below.
        PromptUtil.createDialog(HunterJoinActivity.this).show();
        OpenShootingRequest request = new OpenShootingRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        if (mAddress != null) {
            // The address id is sent only for delivery; face-to-face or a missing address sends an
            // empty id, and isLogistics mirrors the same choice as 1 or 0.
            request.setAddressId(addressRadio.isChecked() ? mAddress.getAddressId() : "");
        } else {
            request.setAddressId("");
        }
        request.setVersion("V6");
        request.setBuyNum(1);
        request.setIsLogistics(addressRadio.isChecked() ? 1 : 0);
        // The coupon id is taken from the first entry of mPreCouponList when isHaveInvalidCoupon
        // is set, and is empty otherwise.
        request.setCouponId(isHaveInvalidCoupon ? String.valueOf(mPreCouponList.get(0).getCouponId()) : "");
        request.setUserNum(userNum);
        request.setSkillId(mSkillId);
        request.setMemo(etLiuyan.getText().toString().trim());
        RequestManager.builder().setResponse(OpenShootingResponse.class).setRequestListener(new RequestInterface<OpenShootingResponse>() {
            @Override
            public void onReceivedData(OpenShootingResponse response) {
                PromptUtil.closeProgressDialog();
                if (response != null && response.succeeded()) {
                    String paySn = response.getPaySn();
                    String payPrice = response.getPayPrice();
                    String orderNO = response.getOrderNo();
                    String productImage = "";
                    // A positive pay price opens PayWayActivity in mode 2 and closes this screen.
                    // A zero price leaves nothing to pay, so the order number is exchanged for a
                    // shooting id instead.
                    if (Double.parseDouble(payPrice) > 0) {
                        if (mHunter.getSkillDetail().getCategoryList().size() > 0) {
                            productImage = mHunter.getSkillDetail().getCategoryList().get(0).getImage();
                        }
                        PayWayActivity.toPayWayActivity(HunterJoinActivity.this, 2,
                                mHunter.getSkillDetail().getTitle(), productImage, paySn, payPrice, orderNO, HunterActivity.class.getName(), userNum);
                        HunterJoinActivity.this.finish();
                    } else {
                        getShootingId(orderNO);
                    }

                } else if (response != null) {
                    // A failed reply shows the server's message; a null reply shows nothing.
                    PromptUtil.showToast(HunterJoinActivity.this, response.getMessage());
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                PromptUtil.closeProgressDialog();
            }
        }).requestByPost(request);
    }

    /**
     * Asks the server for the shooting id of a zero-price order and reports through the handler:
     * message 7 carries the id, and message 5 signals failure.
     */
    private void getShootingId(String orderNo) {
        JoinShootingRequest request = new JoinShootingRequest(this);
        // The member id stored in shared preferences must parse as an int, or parseInt throws
        // before the request is sent.
        request.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.orderNo = orderNo;
        RequestManager.builder().setResponse(JoinShootingResponse.class).setRequestListener(new RequestInterface<JoinShootingResponse>() {
            @Override
            public void onReceivedData(JoinShootingResponse response) {
                if (response != null && response.succeeded()) {
                    Message message = new Message();
                    message.what = 7;
                    message.obj = response.shootingId;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(request);
    }

    /**
     * Routes network results back into activity code: 6 refreshes the paid price, 5 shows the
     * join-failure toast, and 7 opens the contest with the id in obj. Built with the no-argument
     * constructor, it uses the looper of the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                setShijiPrice();
            } else if (msg.what == 5) {
                PromptUtil.showToast(HunterJoinActivity.this, "参与比赛失败");
            } else if (msg.what == 7) {
                gotoHunter(String.valueOf(msg.obj));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the two radio buttons mutually exclusive by hand; the callback fired when the other
     * button is unchecked passes false and is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (buttonView == addressRadio) {
            if (isChecked) {
                faceDealRadio.setChecked(false);
                // Shows the stored fee as a plain number before setHunterPrice adds it into the
                // paid amount.
                tvKuaidi.setText(String.valueOf(deliveryPrice));
                setHunterPrice();
            }
        } else if (buttonView == faceDealRadio) {
            if (isChecked) {
                // Face-to-face trade zeroes shipping, so setHunterPrice drops it from the paid
                // amount.
                tvKuaidi.setText("0");
                addressRadio.setChecked(false);
                deliveryPrice = 0;
                setHunterPrice();
            }
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
