/*
 * Shows the shipping details of one order and offers to resend it. onCreate binds the views and
 * fills title, content, total and image from the ExpressEntity passed as the reserve extra.
 * getExpressDetail then asks the server for the tracking number, carrier name and tracking
 * entries, which collect in arrayList behind an ExpressAdapter. The modify button appears only
 * when the caller sets showModifyExpress, and it opens Send2BuyerActivity with a copy of the
 * order.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ExpressAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ExpressDetailBean;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExpressDetailActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_modify)
    Button btnModify;
    @Bind(R.id.tv_express_num)
    TextView tvExpressNum;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    MyDialog dialog;
    EditText et_price;
    /**
     * The order passed by the caller; onCreate, getExpressDetail and the modify click all read it,
     * so the caller must supply it under the reserve extra.
     */
    ExpressEntity reserve;
    @Bind(R.id.tv_express_com)
    TextView tv_express_com;
    @Bind(R.id.lv_express)
    ListView lvExpress;
    ExpressAdapter adapter;
    /**
     * Holds every tracking entry received; new results are appended to earlier ones, not swapped
     * in for them.
     */
    ArrayList<ExpressDetailBean.Express> arrayList;
    TextView tv_msg;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_express_detail);
        setTitle("物流详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate and comes before any use of a bound field; the binder
        // requires each view, so the layout must contain all of them by then.
        ButterKnife.bind(this);
        reserve = (ExpressEntity) getIntent().getSerializableExtra("reserve");
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
        // Adding an empty string turns the total into a String, so the text overload of setText is
        // used.
        tvTotal.setText(reserve.getTotalPrice() + "");
        Glide.with(this).load(reserve.getImage()).into(ivImage);
        getExpressDetail();


        // The button stays hidden when the extra is absent.
        if (getIntent().getBooleanExtra("showModifyExpress", false)) {
            btnModify.setVisibility(View.VISIBLE);
        } else {
            btnModify.setVisibility(View.GONE);

        }


    }

    /**
     * 物流详情
     */
    private void getExpressDetail() {
        // The progress dialog shown here is closed in both the success and the error callbacks.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<String, String>();
        // The request sends the order's status and number with act=logistics_detail.
        map.put("status", reserve.getStatus() + "");
        map.put("orderNo", reserve.getOrderNo());
        map.put("act", "logistics_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl(URL.SKILL, map), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 200) {
                            // The tracking number and carrier are shown before the result check,
                            // so they appear even when there are no tracking entries.
                            tvExpressNum.setText(response.optString("expressNo"));
                            tv_express_com.setText(response.optString("logisticsName"));
                            Gson gson = new Gson();
                            // isNull is true both when result is missing and when it is JSON null;
                            // the early return also skips the focus request below.
                            if (response.isNull("result")) {
                                PromptUtil.showToast(ExpressDetailActivity.this, "暂无物流信息");
                                return;
                            }
                            // optString yields the result array as JSON text, which Gson parses
                            // into a list of Express entries.
                            ArrayList<ExpressDetailBean.Express> temp = gson.fromJson(response.optString("result").toString(),
                                    new TypeToken<ArrayList<ExpressDetailBean.Express>>() {
                                    }.getType());
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            arrayList.addAll(temp);

                            if (arrayList.size() != 0) {
                                // The first data creates the adapter; later calls only refresh it,
                                // since it already wraps arrayList.
                                if (adapter == null) {
                                    adapter = new ExpressAdapter(ExpressDetailActivity.this, arrayList);
                                    lvExpress.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                PromptUtil.showToast(ExpressDetailActivity.this, "暂无物流信息");
                            }
                            // Makes the tracking-number text focusable and gives it focus, so
                            // focus sits on it rather than on the list below.
                            tvExpressNum.setFocusable(true);
                            tvExpressNum.setFocusableInTouchMode(true);
                            tvExpressNum.requestFocus();

                        } else {
                            PromptUtil.showToast(ExpressDetailActivity.this,
                                    R.string.Network_error);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the same toast as a non-200 status.
                PromptUtil.showToast(ExpressDetailActivity.this,
                        R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Left empty because clicks reach onClick through the view binder instead.
     */
    @Override
    public void widgetClick(View v) {

    }

    @OnClick({R.id.btn_back, R.id.btn_modify})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify:
                //修改重发
                ExpressEntity entity = new ExpressEntity();
                entity.setContent(reserve.getContent());
                entity.setTitle(reserve.getTitle());
                entity.setImage(reserve.getImage());
                entity.setOrderNo(reserve.getOrderNo());
                entity.setStatus(12);
                Intent intent = new Intent(this, Send2BuyerActivity.class);
                intent.putExtra("entity", entity);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

        }
    }

}
