/*
 * Lets the user open a shooting on one goods item for 2, 4, 6, 8 or 10 players, choose delivery to
 * an address or face-to-face trade, see the payable amount and submit. initWidget reads the goods
 * and skill id from the Intent, fills the goods views and starts the pre-order and default-address
 * loads. Player-count changes, radio changes, address results and address events all end in
 * setHunterPrice, which recomputes price, coupon, extra discount and delivery fee into the
 * inherited totals. Paying runs checkShooting, then openHunterRequest, then either PayWayActivity
 * or, for a zero amount, getShootingId and gotoHunter. Network callbacks mostly report back by
 * posting numbered messages to handler, whose code decides the next step.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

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
import com.jalribex.freetime.hunter.events.AddressEvent;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.request.CheckShootingRequest;
import com.jalribex.freetime.hunter.request.GetPreOrderRequest;
import com.jalribex.freetime.hunter.request.JoinShootingRequest;
import com.jalribex.freetime.hunter.request.OpenShootingRequest;
import com.jalribex.freetime.hunter.response.CheckShootingResponse;
import com.jalribex.freetime.hunter.response.JoinShootingResponse;
import com.jalribex.freetime.hunter.response.OpenShootingResponse;
import com.jalribex.freetime.hunter.response.huner.GetPreOrderResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

public class HunterOpenActivity extends HunterBaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The checked child of this group sets userNum in onCheckedChanged, which in turn selects the
     * priceMap entry used for the price.
     */
    @Bind(R.id.rg_join)
    RadioGroup rgJoin;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_free_pay)
    TextView tv_free_pay;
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
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @Bind(R.id.tv_pay_coupon)
    TextView tv_pay_coupon;
    @Bind(R.id.shijiTv)
    TextView shijiTv;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.couponLayout)
    LinearLayout couponLayout;
    @Bind(R.id.shijiLayout)
    LinearLayout shijiLayout;
    @Bind(R.id.category_list)
    LinearLayout mCateGoryListView;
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
    @Bind(R.id.msgTv)
    TextView msgTv;

    @Bind(R.id.freeMoneyLayout)
    LinearLayout freeMoneyLayout;
    /**
     * onCheckedChanged keeps addressRadio and faceDealRadio mutually exclusive by hand;
     * addressRadio checked means delivery to mAddress, which adds deliveryPrice and sends the
     * logistics flag.
     */
    @Bind(R.id.addressRadio)
    RadioButton addressRadio;
    @Bind(R.id.faceDealRadio)
    RadioButton faceDealRadio;
    @Bind(R.id.onlyLayout)
    TextView onlyLayout;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the activity. Codes: 1 opens the shooting, 2 to 4 show dialogs, 5 reports
     * failure, 6 reprices after the pre-order load, 7 navigates with the shooting id in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Code 1: checkShooting found isStart 0 and enough stock for userNum.
                openHunterRequest();
            } else if (msg.what == 2) {
                // Code 2: a shooting for this count is already open; the dialog's confirm still
                // calls openHunterRequest to go ahead.
                showDialogOpenHunter("本商品，此人数的赛场已经有人开启，你可以参与进来");
            } else if (msg.what == 3) {
                // Code 3: isStart was 2; this dialog only dismisses.
                showCancleDialog("本商品，此人数的赛场你已参与过，你可以开启或参与其他人数的赛场。");
            } else if (msg.what == 4) {
                // Code 4: stockNum is below userNum.
                showCancleDialog("该商品库存不足！你可以参与其他数量的赛场");
            }

            else if (msg.what == 5) {
                // Code 5 also closes the progress dialog opened in openHunterRequest, so any
                // failed step in the chain can send it.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterOpenActivity.this, "请求失败");
            } else if (msg.what == 6) {
                setShijiPrice();
            } else if (msg.what == 7) {
                // String.valueOf turns the shootingId that getShootingId placed in msg.obj into
                // the id string.
                gotoHunter(String.valueOf(msg.obj));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        // setContentView must come before ButterKnife.bind, and bind before any use of the view
        // fields; goods views and price are filled only when the Intent carries a HunterEntity
        // under model.
        setContentView(R.layout.activity_hunter_open);
        ButterKnife.bind(this);
        setTitle("开赛场");
        mHunter = (HunterEntity) getIntent().getSerializableExtra("model");
        mSkillId = getIntent().getStringExtra("skillID");
        if (mHunter != null) {
            initGoods();
            setPriceMap();
            setHunterPrice(tvPay);
            initCategory(mCateGoryListView);
            initFreeLayout();
        }
        // Listeners are attached before faceDealRadio.setChecked below, so that check fires
        // onCheckedChanged, which unchecks addressRadio and reprices.
        rgJoin.setOnCheckedChangeListener(this);
        addressRadio.setOnCheckedChangeListener(this);
        faceDealRadio.setOnCheckedChangeListener(this);
        // Face-to-face is forced and the address row hidden when getIsOnlyDoor is not 0 or when no
        // goods came in.
        if (mHunter != null) {
            //地址显示
            if (mHunter.getSkillDetail().getIsOnlyDoor() == 0)
                rlAddressDetail.setVisibility(View.VISIBLE);
            else {
                rlAddressDetail.setVisibility(View.GONE);
                faceDealRadio.setChecked(true);
            }
        } else {
            rlAddressDetail.setVisibility(View.GONE);
            faceDealRadio.setChecked(true);
        }
        // Both loads run asynchronously; the pre-order reply triggers a reprice through code 6.
        getPreOrder();
        getDefaultAddress();
    }

    /**
     * Shows the extra shooting discount only when it is positive; setShijiPrice subtracts the same
     * amount. onlyLayout appears exactly when getIsOnlyDoor is 1, the value for which initWidget
     * forces face-to-face.
     */
    @SuppressLint("SetTextI18n")
    private void initFreeLayout() {
        /**
         * 显示额外减免的 面值
         */
        if (mHunter.getSkillDetail().getShootingDiscountsAmount() > 0) {
            freeMoneyLayout.setVisibility(View.VISIBLE);
            tv_free_pay.setText(mHunter.getSkillDetail().getShootingDiscountsAmount() + "");
        } else
            freeMoneyLayout.setVisibility(View.GONE);
        /**
         * 显示只能当面交易
         */
        if (mHunter.getSkillDetail().getIsOnlyDoor() == 1) {
            onlyLayout.setVisibility(View.VISIBLE);
        } else {
            onlyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取预支付信息
     */
    private void getPreOrder() {
        // Every outcome (success, failed response or error) sends code 6 so the amount and rule
        // text are redrawn; mPreOrder stays null unless the response succeeded, which makes
        // setShijiPrice show its default rule text.
        GetPreOrderRequest request = new GetPreOrderRequest(this);
        request.setSkillId(mSkillId);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetPreOrderResponse.class).setRequestListener(new RequestInterface<GetPreOrderResponse>() {
            @Override
            public void onReceivedData(GetPreOrderResponse response) {
                if (response != null && response.succeeded()) {
                    mPreOrder = response;
                    if (mPreOrder.getCoupon() != null) {
                        // The coupon list is replaced only when the response carries one;
                        // otherwise its earlier contents are kept.
                        mPreCouponList.clear();
                        mPreCouponList.addAll(mPreOrder.getCoupon());
                    }
                }
                handler.sendEmptyMessage(6);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(6);
            }
        }).requestByGet(request);
    }

    /**
     * Only a cancel listener is set, and it just dismisses; nothing else happens from this dialog.
     */
    private void showCancleDialog(String msg) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg, 16, R.color.black, Gravity.CENTER);
        dialog.setConfirmButtonText("知道了");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming calls openHunterRequest before dismissing, so the request and its progress dialog
     * start as this dialog closes; checkShooting also uses this dialog for a failed check's server
     * message.
     */
    private void showDialogOpenHunter(String msg) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg, 16, R.color.black, Gravity.CENTER);
        dialog.setConfirmButtonText("参与比赛");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHunterRequest();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void initGoods() {
        // Only the first image is loaded, with a placeholder until it arrives; with no images
        // ivGoods keeps whatever the layout gives it.
        HunterEntity.HunterDetail skillDetail = mHunter.getSkillDetail();
        // 商品图片
        if (mHunter.getImages() != null && mHunter.getImages().size() > 0) {
            Glide.with(HunterOpenActivity.this)
                    .load(mHunter.getImages().get(0).getImage())
                    .placeholder(R.drawable.img_load_160x160)
                    .into(ivGoods);
        }
        // 商品标题
        tvName.setText(skillDetail.getTitle());
        // 商品价格单位
        tvUnit.setText("/" + skillDetail.getUnit());
        //商品库存
        tvAmount.setText(String.valueOf(skillDetail.getTotalNum()));
        // 商品交货地址
        tvDeliveryAddress.setText(skillDetail.getProvince() + "  " + skillDetail.getCity() + "  " + skillDetail.getAddress());
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.rl_address, R.id.tv_start_time, R.id.addressRadio})
    public void onClick(View v) {
        // Both the annotation above and the binder class route these five ids here.
        switch (v.getId()) {
            case R.id.addressRadio:
            case R.id.rl_address:
                // Checking addressRadio first switches to delivery mode through onCheckedChanged;
                // the chosen address returns in onActivityResult under request code 0.
                addressRadio.setChecked(true);
                Intent intent = new Intent(HunterOpenActivity.this,
                        AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pay:
                // Validation order: delivery mode needs mAddress, otherwise one of the two radios
                // must be checked, then a selected specification with a non-empty category is
                // required.
                if (addressRadio.isChecked()) {
                    if (mAddress == null) {
                        PromptUtil.showToast(this, "请选择地址");
                        return;
                    }
                } else if (!faceDealRadio.isChecked() &&
                        !addressRadio.isChecked()) {
                    PromptUtil.showToast(this, "请选择地址");
                    return;
                }
                if (mCategorySelected != null && !TextUtils.isEmpty(mCategorySelected.getCategory())) {
                    if (!addressRadio.isChecked()) {
                        // Face-to-face orders get a confirm dialog first; pay runs only when the
                        // listener reports which == 1.
                        showDialog("你选择的“当面交易”没有商家发“物流”流程哦.", "确定", new DialogViewClickListener() {
                            @Override
                            public void OnClickListener(int which) {
                                if (which == 1) {
                                    pay();
                                }
                            }
                        });
                    } else
                        pay();
                } else
                    PromptUtil.showToast(this, "请选择规格");
                break;
            // tv_start_time is wired for clicks but does nothing here.
            case R.id.tv_start_time:
                break;
        }
    }

    private void pay() {
        // the coupon field shows the discount as "-N", so a used coupon parses as negative
        if (Integer.parseInt(tv_pay_coupon.getText().toString()) < 0) {
            // The listener ignores which, so checkShooting runs for whatever value the listener
            // receives.
            showDialog("现金券只有一次使用机会，如果支付中途退出支付，现金券随之失效", "知道了", new DialogViewClickListener() {
                @Override
                public void OnClickListener(int which) {
                    checkShooting();
                }
            });
        } else
            checkShooting();
    }

    private void checkShooting() {
        CheckShootingRequest request = new CheckShootingRequest(this);
        // The stored member id and mSkillId must be decimal integer strings, since
        // Integer.parseInt throws otherwise.
        request.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.skillId = Integer.parseInt(mSkillId);
        request.userNum = userNum;
        RequestManager.builder().setResponse(CheckShootingResponse.class).setRequestListener(new RequestInterface<CheckShootingResponse>() {
            @Override
            public void onReceivedData(CheckShootingResponse checkShootingResponse) {
                if (checkShootingResponse != null && checkShootingResponse.succeeded()) {
                    // isStart 0 gives code 1, or 4 when stock is short; isStart 2 gives 3; any
                    // other isStart gives 2, or 4 when stock is short. Example: userNum 6, isStart
                    // 1, stockNum 4 sends 4.
                    if (checkShootingResponse.isStart == 0) {
                        if (checkShootingResponse.stockNum < userNum) {
                            handler.sendEmptyMessage(4);
                        } else
                            handler.sendEmptyMessage(1);
                    }
                    /**
                     * 本人参与过
                     */
                    else if (checkShootingResponse.isStart == 2) {
                        handler.sendEmptyMessage(3);
                    } else {
                        if (checkShootingResponse.stockNum < userNum) {
                            handler.sendEmptyMessage(4);
                        } else
                            handler.sendEmptyMessage(2);
                    }
                } else {
                    // A failed check shows the server's message in the go-ahead dialog, so
                    // confirming there still calls openHunterRequest.
                    showDialogOpenHunter(checkShootingResponse.getMessage());
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(request);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent requestData) {
        // Only request code 0 with data is handled and resultCode is not checked; a missing
        // address extra sets mAddress to null, which setAddress treats as no address.
        if (requestCode == 0 && null != requestData) {
            mAddress = (Address) requestData.getSerializableExtra("address");
            setAddress();
        }
    }

    /**
     * Price for the current userNum, read from priceMap in setHunterPrice.
     */
    private Double hunterPrice;

    /**
     * 计算赛场价格
     * hunterPrice:赛场价
     * totalPrice:应付价
     *
     * @param tvPay
     */
    public void setHunterPrice(TextView tvPay) {
        // Returns without touching views until priceMap has entries. Example: userNum 4 reads key
        // "4"; totalPrice is reset to 0 and then adds it, so it equals that price before
        // setShijiPrice applies coupon, discount and delivery.
        if (priceMap == null || priceMap.size() == 0)
            return;
        totalPrice = 0;
        hunterPrice = priceMap.get(String.valueOf(userNum));
        setPrice(hunterPrice);
        totalPrice = Utils.add(totalPrice, hunterPrice);
        tvPay.setText(String.valueOf(totalPrice));
        setShijiPrice();
    }

    /**
     * Example: totalPrice 100, coupon 10, extra discount 5, delivery mode with deliveryPrice 8
     * gives 100 - 10 - 5 + 8 = 93, shown as float text; any result below 0 is clamped to 0.
     */
    private void setShijiPrice() {
        int couponPrice = getCouponPrice();
        // The coupon text is always "-" plus an integer, the form pay parses later.
        tv_pay_coupon.setText("-" + String.valueOf(couponPrice));
        shijiPrice = (float) (totalPrice - couponPrice);
        if (mHunter != null && mHunter.getSkillDetail().getShootingDiscountsAmount() > 0)
            shijiPrice -= mHunter.getSkillDetail().getShootingDiscountsAmount();
        // deliveryPrice counts only while addressRadio is checked, so face-to-face totals never
        // include it.
        if (addressRadio.isChecked())
            shijiPrice = (float) Utils.add(shijiPrice, deliveryPrice);
        if (shijiPrice < 0) {
            shijiPrice = 0;
        }
        shijiTv.setText(String.valueOf(shijiPrice));
        // Without a pre-order reply a fixed rule text is shown; otherwise getMsg builds it from
        // userNum and the server's shooting message.
        if (mPreOrder == null)
            msgTv.setText("规则:比赛第一名半价获得商品（全额退款）");
        else
            msgTv.setText(getMsg(userNum, mPreOrder.getShootingMsg()));
    }

    @Override
    public void setAddress() {
        // An address with an empty id counts as none and hides the row. mHunter is read without a
        // null check below, so an address must only arrive when goods are loaded; the method
        // always ends by repricing.
        if (mAddress != null && !TextUtils.isEmpty(mAddress.getAddressId())) {
            rlAddressDetail.setVisibility(View.VISIBLE);
            // Falls back to getUserName when getName is empty.
            tvAddressName.setText(TextUtils.isEmpty(mAddress.getName())
                    ? mAddress.getUserName() : mAddress.getName());
            tvAddressDetail.setText(mAddress.getAddress() + mAddress.getStreet());
            tvAddressPhone.setText(mAddress.getMobile());
            //包邮
            deliveryPrice = 0;
            // Express type 1: exemptionId is a ";"-separated list of area ids, and a match on
            // province or city id charges the flat getExpressFee, with the first match ending the
            // loop. Example: "11;35" with provinceId "35" charges the fee.
            if (mHunter.getSkillDetail().getExpressType() == 1) {
                for (String str : mHunter.getSkillDetail().getExemptionId().split(";")) {
                    if (str.equals(mAddress.getProvinceId()) || str.equals(mAddress.getCityId())) {
                        deliveryPrice = (float) mHunter.getSkillDetail().getExpressFee();
                        break;
                    }
                }
            } else {
                // Other types: each exemptionList entry whose area id matches the province or city
                // sets deliveryPrice from its areaFee, so the last match wins; no match leaves 0.
                List<ExemptionModel> list = mHunter.getSkillDetail().getExemptionList();
                for (ExemptionModel exemptionModel : list) {
                    if (exemptionModel.getAreaId().equals(mAddress.getProvinceId()) || exemptionModel.getAreaId().equals(mAddress.getCityId()))
                        deliveryPrice = Float.parseFloat(exemptionModel.getAreaFee());
                }
            }
            // A zero fee shows the fixed no-fee label, any other fee a ¥ amount.
            if (deliveryPrice == 0) {
                tvKuaidi.setText("包邮");
                deliveryPrice = 0;
            } else
                tvKuaidi.setText("¥" + deliveryPrice);
        } else {
            rlAddressDetail.setVisibility(View.GONE);
        }
        setHunterPrice(tvPay);
    }

    public void onEventMainThread(AddressEvent event) {
        // Acts only on an AddressEvent whose id equals the selected address: the address is
        // dropped, delivery reset to 0 and the price recomputed; events for other addresses are
        // ignored.
        if (mAddress != null && event.getAddressId().equals(mAddress.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);
            deliveryPrice = 0;
            tvKuaidi.setText("包邮");
            mAddress = null;
            setHunterPrice(tvPay);
        }
    }

    private void openHunterRequest() {
        // This progress dialog is closed directly by the success callback and through code 5 on
        // error.
        PromptUtil.createDialog(this).show();
        OpenShootingRequest request = new OpenShootingRequest(this);
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.setSkillId(mSkillId);
        request.setVersion("V6");
        request.setMemo(etLiuyan.getText().toString().trim());
        request.setBuyNum(1);
        request.setUserNum(userNum);
        // Logistics flag and address id follow addressRadio; in delivery mode btn_pay has already
        // required mAddress before this path.
        request.setIsLogistics(addressRadio.isChecked() ? 1 : 0);
        // When isHaveInvalidCoupon is set, the first pre-order coupon's id is sent; otherwise an
        // empty id.
        request.setCouponId(isHaveInvalidCoupon ? String.valueOf(mPreCouponList.get(0).getCouponId()) : "");
        request.setAddressId(addressRadio.isChecked() ? mAddress.getAddressId() : "");
        RequestManager.builder().setResponse(OpenShootingResponse.class).setRequestListener(new RequestInterface<OpenShootingResponse>() {
            @Override
            public void onReceivedData(OpenShootingResponse payResponse) {
                PromptUtil.closeProgressDialog();
                if (payResponse != null && payResponse.succeeded()) {
                    String paySn = payResponse.getPaySn();
                    String payPrice = payResponse.getPayPrice();
                    String orderNo = payResponse.getOrderNo();
                    // Uses the first category image if any, else an empty string.
                    String imgUrl = mHunter.getSkillDetail().getCategoryList().size() > 0 ? mHunter.getSkillDetail().getCategoryList().get(0).getImage() : "";
                    // A positive payPrice hands off to PayWayActivity and closes this screen; zero
                    // or less skips payment and joins through getShootingId with the new orderNo.
                    if (Double.parseDouble(payPrice) > 0) {
                        PayWayActivity.toPayWayActivity(HunterOpenActivity.this, 2,
                                mHunter.getSkillDetail().getTitle(),
                                imgUrl, paySn, payPrice, orderNo, HunterActivity.class.getName(), userNum);
                        finish();
                    } else {
                        getShootingId(orderNo);
                    }
                } else {
                    PromptUtil.showToast(HunterOpenActivity.this, payResponse.getMessage());
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(request);
    }

    private void getShootingId(String orderNo) {
        // Success posts code 7 with the shootingId in obj; a failed response or an error posts 5.
        JoinShootingRequest request = new JoinShootingRequest(this);
        request.userId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        request.orderNo = orderNo;
        RequestManager.builder().setResponse(JoinShootingResponse.class).setRequestListener(new RequestInterface<JoinShootingResponse>() {
            @Override
            public void onReceivedData(JoinShootingResponse joinShootingResponse) {
                if (joinShootingResponse != null && joinShootingResponse.succeeded()) {
                    Message message = new Message();
                    message.what = 7;
                    message.obj = joinShootingResponse.shootingId;
                    handler.sendMessage(message);
                } else
                    handler.sendEmptyMessage(5);
            }

            @Override
            public void onErrorData(ErrorResponse error) {
                handler.sendEmptyMessage(5);
            }
        }).requestByPost(request);
    }

    private void gotoHunter(String shootingId) {
        // Opens HunterActivity with flag true and a ShootEntity for the new shooting;
        // setResult(100) comes before finish so the caller receives code 100.
        Intent intent = new Intent(HunterOpenActivity.this, HunterActivity.class);
        intent.putExtra("flag", true);
        ShootEntity entity = new ShootEntity();
        entity.shootingId = shootingId;
        // get(0) is used here, so the category list must have an entry when this runs.
        String image = mHunter.getSkillDetail().getCategoryList().get(0).getImage();
        entity.productImage = TextUtils.isEmpty(image) ? "" : image;
        // startNum is the userNum chosen on this screen.
        entity.startNum = userNum;
        intent.putExtra("model", entity);
        startActivity(intent);
        setResult(100);
        finish();
    }

    /**
     * Left empty; clicks are handled in onClick.
     */
    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the checked button to userNum 2, 4, 6, 8 or 10; any other id leaves userNum
        // unchanged. Repricing follows every change, e.g. rb_six reads priceMap key "6".
        switch (checkedId) {
            case R.id.rb_two:
                userNum = 2;
                break;
            case R.id.rb_four:
                userNum = 4;
                break;
            case R.id.rb_six:
                userNum = 6;
                break;
            case R.id.rb_eight:
                userNum = 8;
                break;
            case R.id.rb_ten:
                userNum = 10;
                break;
        }
        setHunterPrice(tvPay);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checked=true events act; unchecking the other radio fires this again with false,
        // which is ignored, so the pair cannot loop. Each branch refreshes tvKuaidi and reprices.
        if (buttonView == addressRadio) {
            if (isChecked) {
                faceDealRadio.setChecked(false);
                // Shows deliveryPrice as plain number text.
                tvKuaidi.setText(String.valueOf(deliveryPrice));
                setHunterPrice(tvPay);
            }
        } else if (buttonView == faceDealRadio) {
            if (isChecked) {
                tvKuaidi.setText("0");
                addressRadio.setChecked(false);
                setHunterPrice(tvPay);
            }
        }
    }
}
