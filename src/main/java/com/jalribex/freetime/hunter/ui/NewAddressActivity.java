/*
 * Shows a form for a recipient's name, phone, region and street, used to add an address, edit one
 * or fill in a return address, depending on the "act" string in the launching intent. The region
 * is chosen in ProvinceActivity, whose result supplies the province and city IDs. On save the four
 * inputs are checked; for a return address the filled Address goes back to the caller without a
 * network call, otherwise the form is posted to the server and the activity closes with RESULT_OK
 * once the reply has status 200.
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
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.et_name)
    EditText etName;//姓名输入框
    @Bind(R.id.et_phone)
    EditText etPhone;//联系方式输入框
    @Bind(R.id.et_ssq)
    TextView etSsq;//所在省市
    @Bind(R.id.et_detail)
    EditText etDetail;//详细地址
    @Bind(R.id.btn_save)
    Button btnSave;//保存
    String act;//新增或修改地址标示
    Address address;//具体地址
    private String cityID;// 用于修改信息请求时用到的市ID
    private String provinceId;// 用于修改信息请求时用到的省ID

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_new_address);
        //获取跳转intent携带的数据
        address = (Address) getIntent().getSerializableExtra("address");
        // The intent must carry "act": any value starting with "update" means edit mode, which
        // also needs an "address" extra whose IDs are kept in case the region is not picked again.
        act = getIntent().getStringExtra("act");
        if (act.startsWith("update")) {
            setTitle("修改地址");
            provinceId = address.getProvinceId();
            cityID = address.getCityId();
        } else if ("backExpress".equals(act)) {
            setTitle("填写退货地址");
        } else {
            setTitle("新增地址");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefills the form whenever an address was passed, in any mode; this runs after
        // super.onCreate, so the bound views must exist by then.
        if (address != null) {
            etName.setText(address.getName());
            etPhone.setText(address.getMobile());
            etSsq.setText(address.getAddress());
            etDetail.setText(address.getStreet());
        }
    }


    @OnClick({R.id.btn_back, R.id.et_ssq, R.id.btn_save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://后退
                finish();
                break;
            case R.id.et_ssq:
                Intent intent = new Intent(this, ProvinceActivity.class);
                // Request code 100 tags this pick; the reply is read in onActivityResult.
                intent.putExtra("cityType", 3);
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_save:
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String ssq = etSsq.getText().toString();
                String detilas = etDetail.getText().toString();
                if (inputOk(name, phone, ssq, detilas)) {
                    // A return address is handed back on the same intent that started the
                    // activity, with RESULT_OK, and nothing is sent to the server.
                    if ("backExpress".equals(act)) {
                        Address address = new Address();
                        address.setName(name);
                        address.setMobile(phone);
                        address.setAddress(ssq);
                        address.setStreet(detilas);
                        Intent intent1 = getIntent();
                        intent1.putExtra("address", address);
                        setResult(RESULT_OK, intent1);
                        finish();
                        return;
                    }
                    NewAddress(name, phone, detilas);
                }
                break;
        }
    }


    /**
     * 请求新增或修改地址网络接口
     */

    private void NewAddress(final String name, final String phone, final String detilas) {
        PromptUtil.createDialog(this).show();
        StringRequest request = new StringRequest(StringRequest.Method.POST, URL.SKILL, new Response.Listener<String>() {

            // Kept on the listener, so if parsing fails it stays null and the response is ignored:
            // the dialog closes but the screen stays open.
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status 200 counts as saved; any other status leaves the form open with no
                // message.
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(NewAddressActivity.this, "保存成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pramas = getParam(name, phone, detilas);
                return pramas;
            }

        };
        MyApplication.getmQueue().add(request);


    }

    //网络请求参数设置
    private Map<String, String> getParam(String name, String phone, String detilas) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("name", name);
        param.put("mobile", phone);
        // cityId and provinceId hold the last region pick, or the passed address's IDs in edit
        // mode.
        param.put("cityId", cityID);
        param.put("address", etSsq.getText().toString());
        // isDefault and isUse are always sent as "1".
        param.put("isDefault", "1");
        param.put("street", detilas);
        param.put("provinceId", provinceId);
        param.put("isUse", "1");
        // act is sent as given, alongside addressId only for update acts.
        if (act.startsWith("update")) {
            param.put("addressId", address.getAddressId() + "");
        }
        param.put("act", act);
        return param;
    }

    //判断输入是否合法
    private boolean inputOk(String name, String phone, String ssq, String detilas) {
        // Checks run in form order and stop at the first empty field with a toast naming it; text
        // of only spaces counts as filled, since TextUtils.isEmpty checks only for null or zero
        // length.
        if (TextUtils.isEmpty(name)) {
            PromptUtil.showToast(this, "请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            PromptUtil.showToast(this, "请输入手机号码");
            return false;
        } else if (TextUtils.isEmpty(ssq)) {
            PromptUtil.showToast(this, "请选择省市区");
            return false;
        } else if (TextUtils.isEmpty(detilas)) {
            PromptUtil.showToast(this, "请输入详细地址");
            return false;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 is taken as a region pick; the IDs stored here are the ones
        // getParam sends, and the area text fills the region field.
        if (resultCode == 100) {
            cityID = data.getStringExtra("cityId");
            provinceId = data.getStringExtra("provinceId");
            etSsq.setText(data.getStringExtra("area"));
            LogUtil.i("省:" + provinceId);
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
