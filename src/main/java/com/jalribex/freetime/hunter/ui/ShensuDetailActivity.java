/*
 * Shows the appeal for one order, with its messages, and lets the viewer add text or image
 * evidence, refuse, cancel, ask for intervention or go on to shipping screens. onCreate reads the
 * seller flag and calls getDetail. The server's answer is stored in shensuDetail, and most click
 * branches depend on it. The order type, appeal status and order status decide which labels and
 * buttons show. Evidence and refusals go through Jujue, which reloads the detail on success.
 * Picked images travel from TakePhoto through UploadTask into Jujue as a comma-separated URL list.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ShensuDetailAdapter;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.ExpressEntity;
import com.jalribex.freetime.hunter.entity.ShensuDetail;
import com.jalribex.freetime.hunter.entity.ShensuItem;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.DateUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShensuDetailActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener,InvokeListener {
    /**
     * onActivityResult matches this code together with RESULT_OK. Every result is still passed on
     * to the TakePhoto base class afterwards.
     */
    private static final int REQUEST_SEND =0x0;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_danwei1)
    TextView tvDanwei1;
    @Bind(R.id.tv_make_time)
    TextView tvMakeTime;
    @Bind(R.id.tv_danwei2)
    TextView tvDanwei2;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.lv_shensu)
    ListView lvShensu;
    @Bind(R.id.tv_countdown)
    TextView tvCountDown;
    @Bind(R.id.btn_jujue)
    Button btnJujue;
    @Bind(R.id.btn_express)
    Button btnExpress;
    @Bind(R.id.btn_back_express)
    Button btnBackExpress;
    @Bind(R.id.btn_clear)
    Button btnClear;
    @Bind(R.id.btn_send)
    Button btn_send;
    @Bind(R.id.btn_apply_in)
    Button btnApplyIn;
    @Bind(R.id.et_appeal)
    EditText et_appeal;
    @Bind(R.id.ll_price)
    LinearLayout ll_price;
    @Bind(R.id.ll_appeal)
    LinearLayout llAppeal;

    @Bind(R.id.btn_update_evidence)
    Button btn_update_evidence;

    /**
     * Read once from the launch intent, defaulting to false. When it is true the screen takes the
     * seller's side: the refuse button, type 2 in posted evidence, user type 2 on rows added
     * locally, and the seller countdown text.
     */
    boolean showJujue;
    /**
     * The appeal status from the last loaded detail, as a string; for example, 2 becomes "2". It
     * is sent back as the status of each evidence post and stays null until the first successful
     * load.
     */
    private String curAppealStatus;
    /**
     * Created on the first successful load and refilled through setList on later reloads, so the
     * list view keeps one adapter instance.
     */
    ShensuDetailAdapter adapter;
    /**
     * Null until getDetail's first successful response. Most click branches return early while it
     * is null.
     */
    private ShensuDetail shensuDetail;
    /**
     * Stored when a permission check answers WAIT, so that onRequestPermissionsResult can resume
     * the same TakePhoto call.
     */
    InvokeParam invokeParam;
    /**
     * Kept in a field so that the dialog's own button listeners can dismiss it.
     */
    MaterialDialog mMaterialDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu_detail);
        // Binding right after setContentView lets the binder find every required view. It throws
        // if one is missing from the layout.
        ButterKnife.bind(this);
        showJujue=getIntent().getBooleanExtra("showJujue",false);
        getDetail();
    }

    /**
     * Loads the appeal detail with a GET, which is Volley method 0, using the order number from
     * the launch intent, then redraws the screen from it. It runs on create and again after each
     * successful Jujue post. A progress dialog is shown first, and both response paths close it.
     */
    private void getDetail() {
        PromptUtil.createDialog(this).show();
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("orderNo",getIntent().getStringExtra("orderNum"));
        map.put("act", "appeal_detail");
        JsonUTF8Request request=new JsonUTF8Request(0, URL.getUrl(URL.SKILL, map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                // Any status other than 200 counts as failure: the screen keeps what it showed
                // before and only a toast appears.
                if (s.optInt("status")==200){
                    Gson gson=new Gson();
                    // Gson maps the whole response object onto ShensuDetail, not a nested field,
                    // so its field names must match the top-level keys.
                    shensuDetail=gson.fromJson(s.toString(),ShensuDetail.class);
                    tvContent.setText(shensuDetail.getContent());
                    tvName.setText(shensuDetail.getTitle());
                    tvTotal.setText(shensuDetail.getTotal()+"");
                    tvOrderNum.setText(shensuDetail.getOrderNo());
                    Glide.with(ShensuDetailActivity.this).load(shensuDetail.getSkillImage()).into(ivImage);
                    // The order type sets the type label and the price row. Type 3 hides ll_price,
                    // and type 5 makes it visible again. Any other type leaves these views as the
                    // layout or an earlier load set them.
                    switch (shensuDetail.getOrderType()){
                        case 1:
                            tvType.setText("技能");
                            tvPrice.setText(shensuDetail.getPrice()+"");
                            tvMakeTime.setText(shensuDetail.getDates());
                            break;
                        case 2:
                            tvDanwei1.setText("天");
                            tvMakeTime.setText("天");
                            tvType.setText("服务");
                            tvPrice.setText(shensuDetail.getPrice()+"");
                            tvMakeTime.setText(shensuDetail.getDates());
                            break;
                        case 3:
                            tvType.setText("出售");
                            ll_price.setVisibility(View.INVISIBLE);
                            tvMakeTime.setText(shensuDetail.getDates());
                            break;
                        case 5:
                            tvPrice.setText(shensuDetail.getPrice()+"");
                            tvType.setText("猎物");
                            ll_price.setVisibility(View.VISIBLE);
                            tvMakeTime.setText(shensuDetail.getDates());
                            break;
                    }

                    // Saved before the title switch, so that later evidence posts echo the appeal
                    // status the server last reported.
                    curAppealStatus = shensuDetail.getAppealStatus() + "";
                    // The appeal status sets only the title here. Status 4 also disables the
                    // refuse button, and the check after both order-status switches hides it as
                    // well.
                    switch (shensuDetail.getAppealStatus()){
                        case 1:
                            tv_title.setText("待处理");
                            break;
                        case 2:
                            tv_title.setText("客服处理中");
                            break;
                        case 3:
                            tv_title.setText("已处理");
                            break;
                        case 4:
                            tv_title.setText("卖方不同意");
                            btnJujue.setEnabled(false);
                            break;
                    }
                    // Shown by default on each load; order statuses 10, 16, 17 and 18 below hide
                    // it again.
                    llAppeal.setVisibility(View.VISIBLE);

                    // This switch covers the refund flow, statuses 8 to 18, and the next one
                    // covers the exchange statuses 26 to 31. No status appears in both, so at most
                    // one of the two changes the screen.
                    switch (shensuDetail.getOrderStatus()){
                        // Status 8 runs this block and then falls into case 9 for the same viewer.
                        // Case 9's label and countdown text replace the ones set here, so status 8
                        // ends with case 9's buttons and text.
                        case 8:
                            if (showJujue){
                                tv_state.setText("申请退货退款");
                                // countDownFormat builds the remaining-time text from the order's
                                // update time and day count. An empty result leaves the countdown
                                // hidden.
                                String s1= Utils.countDownFormat(shensuDetail.getOrderUpdateTime(),shensuDetail.getOrderUpdateDay());
                                if (!TextUtils.isEmpty(s1)) {
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    tvCountDown.setText(String.format(getResources().getString(R.string.tips_seller_back), s1));
                                }
                            }
                            //继续执行 case 9 的处理
                        case 9:
                            if (showJujue){
                                //卖家视角
                                tv_state.setText("申请退款");
                                btnJujue.setVisibility(View.VISIBLE);
                                btnClear.setVisibility(View.GONE);
                                String s1=Utils.countDownFormat(shensuDetail.getOrderUpdateTime(),shensuDetail.getOrderUpdateDay());
                                if (!TextUtils.isEmpty(s1)) {
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    tvCountDown.setText(String.format(getResources().getString(R.string.tips_seller_back),s1));
                                }
                            }else {
                                //买家视角
                                tv_state.setText("处理中");
                                btnJujue.setVisibility(View.GONE);
                                btnClear.setVisibility(View.VISIBLE);
                                String s1= Utils.countDownFormat(shensuDetail.getOrderUpdateTime(),shensuDetail.getOrderUpdateDay());
                                if(!TextUtils.isEmpty(s1)){
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    tvCountDown.setText(String.format(getResources().getString(R.string.tips_seller_shensu), s1));
                                }
                            }

                            // Both sides can ask for intervention in statuses 8 and 9.
                            btnApplyIn.setVisibility(View.VISIBLE);

                            break;
                        case 10:
                            llAppeal.setVisibility(View.GONE);
                            break;
                        // In status 16 no action buttons show for either side. Only the buyer side
                        // gets the countdown and the return-shipping button, and btn_back_express
                        // maps status 16 to 17.
                        case 16:
                            btnJujue.setVisibility(View.GONE);
                            btnApplyIn.setVisibility(View.GONE);
                            btnClear.setVisibility(View.GONE);
                            llAppeal.setVisibility(View.GONE);
                            btn_update_evidence.setVisibility(View.GONE);

                            if (showJujue){
                                tv_state.setText("等待对方退回");
                            }else {
                                tv_state.setText("已同意退货退款");
                                String s1= Utils.countDownFormat(shensuDetail.getOrderUpdateTime(),shensuDetail.getOrderUpdateDay());
                                if (!TextUtils.isEmpty(s1)) {
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    tvCountDown.setText(String.format(getResources().getString(R.string.tips_buyer_back), s1));
                                }
                                btnBackExpress.setVisibility(View.VISIBLE);
                            }
                            break;
                        // The same final layout that onActivityResult sets after a successful
                        // return shipment, with shipping details as the only action.
                        case 17:
                            llAppeal.setVisibility(View.GONE);
                            tv_state.setText("已退货");
                            btnJujue.setVisibility(View.GONE);
                            btnApplyIn.setVisibility(View.GONE);
                            btnClear.setVisibility(View.GONE);
                            btnBackExpress.setVisibility(View.GONE);
                            btnExpress.setVisibility(View.VISIBLE);
                            btn_update_evidence.setVisibility(View.GONE);
                            break;
                        case 18:
                            llAppeal.setVisibility(View.GONE);
                            break;
                    }

                    // Handles exchange statuses 26 to 31, none of which the first switch covers,
                    // and sets their label and buttons.
                    switch (shensuDetail.getOrderStatus()){
                        case 26:
                            tv_state.setText("申请换货");
                            btnApplyIn.setVisibility(View.VISIBLE);
                            btnClear.setVisibility(showJujue?View.GONE:View.VISIBLE);
                            break;
                        case 27:
                            tv_state.setText("换货同意待退回");
                            btnApplyIn.setVisibility(View.VISIBLE);
                            // In status 27 only the buyer side gets the return-shipping button.
                            // Status 29 below is the reverse, where only the seller side gets it.
                            btnBackExpress.setVisibility(showJujue?View.GONE:View.VISIBLE);
                            break;
                        case 28:
                            tv_state.setText("换货买家寄回中");
                            btnApplyIn.setVisibility(View.VISIBLE);
                            btnExpress.setVisibility(View.VISIBLE);
                            break;
                        case 29:
                            tv_state.setText("换货卖家待发货");
                            btnApplyIn.setVisibility(View.VISIBLE);
                            btnBackExpress.setVisibility(showJujue?View.VISIBLE:View.GONE);
                            break;
                        case 30:
                            tv_state.setText("换货买家待收货");
                            btnApplyIn.setVisibility(View.VISIBLE);
                            break;
                        case 31:
                            tv_state.setText("申诉中");
                            btnClear.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Runs after both switches, so an appeal in status 4 hides the refuse button
                    // even where case 9 made it visible.
                    if (shensuDetail.getAppealStatus()==4){
                        btnJujue.setEnabled(false);
                        btnJujue.setVisibility(View.GONE);
                    }
                    // The first load creates the adapter. Reloads after a post reuse it through
                    // setList, so the list keeps its adapter while the data is swapped.
                    if (adapter==null){
                        adapter=new ShensuDetailAdapter(ShensuDetailActivity.this,shensuDetail.getAppealList());
                        lvShensu.setAdapter(adapter);
                    }else {
                        adapter.setList(shensuDetail.getAppealList());
                    }
                }else {
                    PromptUtil.showToast(ShensuDetailActivity.this,R.string.Network_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a transport failure the dialog is closed here as well, so it does not stay on
                // screen.
                PromptUtil.showToast(ShensuDetailActivity.this,R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        // Requests go through the shared app queue. Volley delivers responses on the main thread,
        // which is why the listeners update views directly.
        MyApplication.getmQueue().add(request);
    }

    @OnClick({R.id.btn_back, R.id.btn_clear, R.id.btn_jujue, R.id.btn_back_express, R.id.btn_express, R.id.btn_send, R.id.btn_apply_in,R.id.btn_update_evidence})
    public void onClick(View view) {
        // Every button routes here and is told apart by view id. Branches that need the loaded
        // detail check shensuDetail first.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_jujue:
                if (shensuDetail!=null){
                    // A refusal reuses the evidence post with status "4", the value that the
                    // detail load's appeal switch treats by disabling this button. It carries
                    // fixed text and no image.
                    Jujue("4","卖方已拒绝退款申请","");
                }
                break;
            case R.id.btn_send:
                if (shensuDetail == null) {
                    return;
                }
                if (TextUtils.isEmpty(et_appeal.getText().toString().trim())){
                    PromptUtil.showToast(this,"请输入举证内容");
                    return;
                }
                // content is passed in as a final argument here, so clearing the input below does
                // not change what Volley posts later. The posted text is untrimmed, while the
                // local row uses the trimmed text.
                Jujue(curAppealStatus,et_appeal.getText().toString(),"");

                // The row is appended locally before the server answers, so the list updates at
                // once. If the request succeeds, getDetail replaces the list with the server's
                // copy. This branch needs shensuDetail and the adapter, so a tap before the
                // detail has loaded is ignored above.
                ShensuItem temp=new ShensuItem();
                temp.setAppealContent(et_appeal.getText().toString().trim());
                temp.setAppealTime(DateUtils.format(new Date().getTime()));
                temp.setImageList(new ArrayList<String>());
                temp.setUserFaceImage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
                // The user type matches the type parameter that Jujue sends: 2 when showJujue is
                // set, otherwise 1.
                if (showJujue){
                    temp.setUserType(2);
                }else {
                    temp.setUserType(1);
                }
                shensuDetail.getAppealList().add(temp);
                CommonUtils.hide(this);
                et_appeal.setText("");
                adapter.notifyDataSetChanged();
                // Scrolls to the new last row, which is the entry just added.
                lvShensu.setSelection(adapter.getCount()-1);
                break;
            case R.id.btn_express:
                if (shensuDetail == null) {
                    return;
                }
                // The shipping-detail screen gets the loaded order's fields and its current status
                // unchanged, with the total passed as a string.
                ExpressEntity entity=new ExpressEntity();
                entity.setContent(shensuDetail.getContent());
                entity.setTitle(shensuDetail.getTitle());
                entity.setImage(shensuDetail.getSkillImage());
                entity.setOrderNo(shensuDetail.getOrderNo());
                entity.setStatus(shensuDetail.getOrderStatus());
                entity.setTotalPrice(String.valueOf(shensuDetail.getTotal()));
                Intent intent=new Intent(ShensuDetailActivity.this,ExpressDetailActivity.class);
                intent.putExtra("reserve",entity);
                startActivity(intent);
                break;
            case R.id.btn_clear:

                // Cancelling needs confirmation. Only the positive button sends the cancel
                // request, and both buttons dismiss the dialog first.
                mMaterialDialog = new MaterialDialog(this)
                        .setTitle("提示")
                        .setMessage("确定撤销该申诉？")
                        .setPositiveButton("确定",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                CancelAppear();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                break;
            case R.id.btn_back_express:
                if (shensuDetail == null) {
                    return;
                }
                ExpressEntity entity1=new ExpressEntity();
                entity1.setContent(shensuDetail.getContent());
                entity1.setTitle(shensuDetail.getTitle());
                entity1.setImage(shensuDetail.getSkillImage());
                entity1.setOrderNo(shensuDetail.getOrderNo());
                // Passes on the status the order moves to once shipped: 16 becomes 17, 27 becomes
                // 28 and 29 becomes 30. For any other status, no status is set on the entity.
                if (shensuDetail.getOrderStatus()==16){
                    entity1.setStatus(17);
                }else if(shensuDetail.getOrderStatus()==27){
                    entity1.setStatus(28);
                }else if(shensuDetail.getOrderStatus()==29){
                    entity1.setStatus(30);
                }
                Intent intent2=new Intent(ShensuDetailActivity.this,Send2BuyerActivity.class);
                intent2.putExtra("entity",entity1);
                // Started for a result, so that onActivityResult can switch the screen to the
                // returned state without reloading.
                startActivityForResult(intent2,REQUEST_SEND);
                break;
            case R.id.btn_apply_in:
                if (shensuDetail!=null){
                    Jieru();
                }
                break;
            case R.id.btn_update_evidence:
                // Lets the user pick up to three images. The TakePhoto base class hands the picked
                // images to takeSuccess.
                getTakePhoto().onPickMultiple(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from Send2BuyerActivity changes the screen. It gets the same
        // layout as case 17, but the detail is not fetched again, so shensuDetail keeps the old
        // order status.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEND) {
            btnJujue.setVisibility(View.GONE);
            btnApplyIn.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
            btnBackExpress.setVisibility(View.GONE);
            btnExpress.setVisibility(View.VISIBLE);
            tv_state.setText("已退货");
        }
        // Called on every path, so that the TakePhoto base class still receives the results of its
        // own picker requests.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts cancel_appeal for the loaded order. A 200 status finishes the activity; any other
     * answer shows a toast and leaves the screen open.
     */
    private void CancelAppear() {
        StringRequest request=new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // obj starts out null. If the body is not valid JSON it stays null, and the
                    // check below takes the failure branch.
                    obj=new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status")==200){
                    PromptUtil.showToast(ShensuDetailActivity.this,"撤销成功");
                    finish();
                }else {
                    PromptUtil.showToast(ShensuDetailActivity.this,"撤销失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the order number is read
                // from shensuDetail at send time.
                Map<String,String> map=new HashMap<>();
                map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("orderNo",shensuDetail.getOrderNo());
                map.put("act","cancel_appeal");
                LogUtil.i(map.toString());
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }

    /**
     * Posts one append_appeal entry and reloads the detail on success; refusals, typed evidence
     * and uploaded images all go through here. status is the appeal status to record, content is
     * the text and image is a comma-separated URL list, and either of the last two may be empty.
     */
    public void Jujue(final String status, final String content, final String image){
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String result) {
                LogUtil.i(result.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // A body that does not parse leaves obj null, and the check below then shows
                    // the failure toast.
                    obj=new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status")==200){
                    PromptUtil.showToast(ShensuDetailActivity.this,"你已举证成功");
                    getDetail();
                }else {
                    PromptUtil.showToast(ShensuDetailActivity.this,"拒绝失败,请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(ShensuDetailActivity.this,"网络错误,请稍后再试");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("act","append_appeal");
                map.put("orderNo",shensuDetail.getOrderNo());
                // The sender's side goes to the server as type 2 when showJujue is set, otherwise
                // as type 1.
                if (showJujue){
                    map.put("type","2");
                }else {
                    map.put("type","1");
                }

                map.put("content",content);
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("status",status);
                // Both fields are always sent, so a typed entry posts an empty image value and an
                // image entry posts empty content.
                map.put("image",image);
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }
    /**
     * Asks for platform intervention, sending only act and the order number. Success shows a toast
     * but does not reload, so the buttons stay as they were.
     */
    public void Jieru(){
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String result) {
                LogUtil.i(result.toString());
                try {
                    obj=new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status")==200){
                    PromptUtil.showToast(ShensuDetailActivity.this,"申请成功,请耐心等待客服审核");
                }else {
                    PromptUtil.showToast(ShensuDetailActivity.this,"拒绝失败,请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(ShensuDetailActivity.this,"网络错误,请稍后再试");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("act","system_intervene");
                map.put("orderNo",shensuDetail.getOrderNo());

                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void takeSuccess(com.jph.takephoto.model.TResult result) {
        super.takeSuccess(result);
        LogUtil.i(result.getImages().size() + "张图片");
        PromptUtil.createDialog(ShensuDetailActivity.this).show();
        if (result == null || result.getImages().size() <= 0) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Keeps the picker's order, so the URLs later follow the order in which the images were
        // picked.
        for (TImage tImage : result.getImages()) {
            paths.add(tImage.getPath());
        }
        //收集待上传的图片，一并上传
        new UploadTask(ShensuDetailActivity.this).UploadImages("t_skill/", paths, new UploadTask.OnUploadImagesCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result,
                                  List<String> urlData) {
                // Joins the URLs with commas and no trailing separator. For example, [a, b, c]
                // gives "a,b,c", and a single URL stays as it is.
                StringBuffer urls = new StringBuffer();
                for (int i = 0; i < urlData.size(); i++) {
                    urls.append(urlData.get(i));
                    if (i < urlData.size() - 1) {
                        urls.append(",");
                    }
                }
                PromptUtil.closeProgressDialog();
                // Image evidence carries empty content and the current appeal status. Jujue
                // reloads the detail on success, and the new entry then appears in the list.
                Jujue(curAppealStatus,"",urls.toString());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // On upload failure no evidence is posted, and the dialog is closed before the
                // toast.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ShensuDetailActivity.this, "上传失败");
            }
        });

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam=invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system's answer into a TakePhoto permission type. PermissionManager then
        // resumes or drops the stored invokeParam, with this activity as the listener.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

}
