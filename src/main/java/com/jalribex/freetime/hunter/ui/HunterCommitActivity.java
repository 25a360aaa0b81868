/*
 * Screen where the user picks a delivery address for a booked order and submits it. onCreate reads
 * a Reserve from the "model" extra and shows its title, price, count, unit, image and first
 * category, then asks for the default address. The address list screen, started for a result, can
 * replace that address, and an AddressEvent for the shown address clears it. Each time an address
 * is set, setAddress recomputes the delivery fee from the order's exemptionId and expressFee,
 * keeping total and deliveryPrice in step. The pay button posts the address to the server; on
 * success it finishes with RESULT_OK when there is no fee, or opens the payment screen for the
 * fee.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.events.AddressEvent;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.GetDefaultAddressTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单
 */
public class HunterCommitActivity extends BaseActivity {
    @Bind(R.id.btn_back)//需要绑定
    Button btnBack;
    @Bind(R.id.ll_add_address)
    LinearLayout llAddAddress;
    @Bind(R.id.tv_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @Bind(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @Bind(R.id.rl_address_detail)
    RelativeLayout rlAddressDetail;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_danwei)
    TextView tvDanwei;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.et_liuyan)
    EditText etLiuyan;
    @Bind(R.id.tv_amount)
    TextView danweiDayTop;
    @Bind(R.id.iv_hunter_image)
    ImageView ivHunterImage;
    @Bind(R.id.tv_hunter_category)
    TextView tvHunterCategory;
    @Bind(R.id.tv_hunter_price)
    TextView tvHunterPrice;
    @Bind(R.id.tv_hunter_amount)
    TextView tvHunterAmount;

    /**
     * Only ever gains or loses deliveryPrice, so it starts at 0 and always equals the current fee.
     */
    private double total = 0d;
    /**
     * Fee for the current address; it is 0 when delivery is free or no address is set. setAddress
     * and the delete event subtract it from total before changing it.
     */
    private double deliveryPrice;

    private Intent intent;

    Address address;
    Reserve reserve;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_commit);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a Reserve, since its detail is read right away. The bound views must
        // already exist once super.onCreate returns.
        reserve = (Reserve) getIntent().getSerializableExtra("model");
        setTitle("填写地址");

        tvName.setText(reserve.getDetail().getTitle());
        tvPrice.setText(reserve.getDetail().getPrice() + "");

        danweiDayTop.setText(String.valueOf(reserve.getDetail().getBuyNum()));

        tvDanwei.setText(reserve.getDetail().getUnit());
        Glide.with(this).load(reserve.getDetail().getImage()).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(ivImage);

        initCategory();

        //获取默认地址
        GetDefaultAddressTask.GetDefaultAddress(new GetDefaultAddressTask.GetAddressListener() {

            @Override
            public void onSuccess(Address addressInfo) {
                if (addressInfo != null) {
                    address = addressInfo;
                    setAddress();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initCategory() {
        // Reads element 0 of the order's categories, so that list must not be empty. A null first
        // element leaves the category views untouched.
        Category category = (Category) reserve.getDetail().getCate().get(0);
        if (category == null)
            return;
        Glide.with(this).load(category.getImage()).placeholder(R.drawable.img_load_160x160).into(ivHunterImage);
        tvHunterCategory.setText(category.getCategory());
        tvHunterPrice.setText(String.valueOf(category.getPrice()));
        tvHunterAmount.setText(String.valueOf(category.getNum()));
    }

    @Override
    @OnClick({R.id.btn_back, R.id.rl_address_detail, R.id.ll_add_address, R.id.btn_pay})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_add_address:
            case R.id.rl_address_detail:
                // Both address rows open the list with request code 0, which onActivityResult
                // treats as a picked address.
                intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_pay:
                // Pressing pay without an address only shows a prompt.
                if (address == null) {
                    PromptUtil.showToast(this, "请选择地址");
                } else {
                    commitAddress();
                }
                break;
            case R.id.btn_back:
                finish();
                break;

        }

    }

    //提交收货地址
    private void commitAddress() {

        // Both response paths below close this progress dialog.
        PromptUtil.createDialog(this).show();
        Map<String, String> map = new HashMap<>();
        // The form carries the member id from shared preferences, the chosen address id, the
        // action name and the order number.
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("addressId", address.getAddressId());
        map.put("act", "shooting_address");
        map.put("orderNo", reserve.getDetail().getOrderNo());
        NormalPostRequest getSMSVerifycodeRequest = new NormalPostRequest(URL.SKILL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PromptUtil.closeProgressDialog();

                // Any status other than 200 closes the dialog and stays on this screen without a
                // message.
                if (response.optInt("status") == 200) {
                    String paySn = response.optString("paySn");
                    Double payPrice = response.optDouble("payPrice");
                    // With no fee the order is done here. Otherwise the fee, as a string, and the
                    // server's paySn go to the payment screen. Either way this screen finishes.
                    if (deliveryPrice == 0d) {
                        PromptUtil.showToast(HunterCommitActivity.this, "提交成功");
                        setResult(RESULT_OK);
                    } else {
                        PayWayActivity.toPayWayActivity(HunterCommitActivity.this, "猎物邮费", paySn,
                                String.valueOf(deliveryPrice));
                    }
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(HunterCommitActivity.this, "提交失败");
            }

        }, map, 1);

        // Queued on the shared Volley queue; the listeners run when the response or the error
        // arrives.
        MyApplication.getmQueue().add(getSMSVerifycodeRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Request 0 reads an address if one was returned, and request
        // 100 opens MyYuYueActivity and closes this screen.
        switch (requestCode) {
            case 0:
                if (data == null || data.getSerializableExtra("address") == null)
                    break;
                address = (Address) data.getSerializableExtra("address");
                setAddress();
                break;
            case 100:
                intent = new Intent(this, MyYuYueActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //设置地址
    private void setAddress() {
        // Falls back to getUserName when getName is empty.
        tvAddressName.setText(TextUtils.isEmpty(address.getName()) ? address.getUserName() : address.getName());
        tvAddressDetail.setText(address.getAddress() + address.getStreet());
        tvAddressPhone.setText(address.getMobile());
        rlAddressDetail.setVisibility(View.VISIBLE);
        //判断是否有快递费用
        LogUtil.i("省ID:" + address.getProvinceId());
        // Removing the old fee first keeps total equal to a single fee. For example, from a total
        // of 10 with fee 10, a new address with fee 8 gives 10 - 10 + 8 = 8, and a free one gives
        // 0.
        total = Utils.sub(total, deliveryPrice);
        // The fee is charged when exemptionId contains the city id written as text; otherwise the
        // fee line shows 包邮.
        if (reserve.getDetail().exemptionId.contains("" + address.getCityId())) {
            deliveryPrice = reserve.getDetail().expressFee;
            tvKuaidi.setText("¥" + deliveryPrice);
            total = Utils.add(total, deliveryPrice);
        } else {
            tvKuaidi.setText("包邮");
            deliveryPrice = 0d;
        }


    }

    /**
     * 删除完地址重新处理
     *
     * @param event
     */
    public void onEventMainThread(AddressEvent event) {

        // Only the deletion of the shown address matters. It hides the row, removes the fee from
        // total and clears address, so pressing pay prompts for an address again.
        if (address != null && event.getAddressId().equals(address.getAddressId())) {
            rlAddressDetail.setVisibility(View.GONE);

            total = Utils.sub(total, deliveryPrice);
            deliveryPrice = 0d;
            tvKuaidi.setText("包邮");
            address = null;
        }
    }


}
