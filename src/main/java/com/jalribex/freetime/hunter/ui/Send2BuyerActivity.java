/*
 * Screen for entering shipping details for an order passed in as the "entity" extra. It shows the
 * order's image, title and content, lets the user pick a logistics company from
 * WuLiuCompanyListActivity and type a tracking number, then POSTs them to URL.SKILL.
 * onActivityResult stores the picked company in entity, and getParams later reads its code, so
 * sending depends on a company having been picked first. The "type" extra, read in initWidget,
 * decides which act value the request carries. A response with status 200 returns RESULT_OK and
 * closes the screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.LogisticsEntity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Send2BuyerActivity extends BaseActivity {
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.et_express_num)
    EditText etExpressNum;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.et_express_company)
    TextView etExpressCompany;

    /**
     * Order data from the launching intent; it is read at creation for display and again when the
     * request is built.
     */
    ExpressEntity reserve;
    /**
     * Company returned by the picker; it stays null until a pick comes back.
     */
    LogisticsEntity entity;
    /**
     * Taken from the "type" extra: 1 sends act update_logistics, and any other value (0 when the
     * extra is absent) sends order_logistics.
     */
    int type=0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_send2_buyer);
        setTitle("发货");
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields; the lines below use ivImage and the text views, so binding has
        // to come first.
        ButterKnife.bind(this);

        reserve=(ExpressEntity) getIntent().getSerializableExtra("entity");
        Glide.with(this)
                .load(reserve.getImage())
                .into(ivImage);
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
    }

    @OnClick({R.id.et_express_company, R.id.btn_back, R.id.btn_send})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_express_company:
                Intent it=new Intent(this,WuLiuCompanyListActivity.class);
                // Request code 1 is the one onActivityResult checks before it accepts the picked
                // company.
                startActivityForResult(it,1);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // Both checks trim first, so input of only spaces counts as empty and shows a
                // toast without sending.
                if(TextUtils.isEmpty(etExpressCompany.getText().toString().trim())){
                    PromptUtil.showToast(this,"请选择物流公司");
                    return;
                }
                if(TextUtils.isEmpty(etExpressNum.getText().toString().trim())){
                    PromptUtil.showToast(this,"请输入物流单号");
                    return;
                }
                Send();

                break;
        }
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 is used; a cancelled pick leaves the previous
        // company and its text unchanged.
        if(resultCode==RESULT_OK&&requestCode==1){
            if(data!=null){
                entity=(LogisticsEntity) data.getSerializableExtra("logistics");
                if(entity!=null){
                    etExpressCompany.setText(entity.getLogisticsName());
                }
            }

        }
    }

    /**
     * 发货
     */
    private void Send() {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {

                        LogUtil.i(response.toString());
                        // The success path and the error path both close the progress dialog
                        // opened at the top of Send.
                        PromptUtil.closeProgressDialog();

                        try {
                            obj = new JSONObject(response);
                            // Status 200 ends the screen with RESULT_OK; any other status shows
                            // the server's message field and keeps the screen open for another
                            // try.
                            if (obj.optInt("status") == 200) {

                               PromptUtil.showToast(Send2BuyerActivity.this,"发货成功");
                                setResult(RESULT_OK);
                                finish();

                            }else {
                                PromptUtil.showToast(Send2BuyerActivity.this,obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PromptUtil.showToast(Send2BuyerActivity.this,"发货失败");
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                }) {
            // Volley calls this while it builds the POST body, after Send has returned, so every
            // value is read from the fields at that point.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("orderNo", reserve.getOrderNo());
                map.put("expressNo", etExpressNum.getText().toString().trim());
                map.put("status", String.valueOf(reserve.getStatus()));
                map.put("logistics",entity.getLogisticsCode());
                if (type == 1) {
                    map.put("act", "update_logistics");
                } else {
                    map.put("act", "order_logistics");
                }
                return map;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }
}
