/*
 * Lets the user file an appeal against an order passed in as the "reserve" extra. onCreate fills
 * the order summary and a three-slot evidence grid whose picks arrive through TakePhoto in
 * takeSuccess. Permission prompts from TakePhoto go through invoke and onRequestPermissionsResult.
 * In onClick the user must choose a dialog option, which sets type, and enter a reason. Any images
 * are then uploaded before SubmitShenSu posts the form. On success the screen broadcasts
 * OrderReturnEvent and returns RESULT_OK with the chosen type.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.events.OrderReturnEvent;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InvokeListener so TakePhoto's permission checks come back through invoke and
 * onRequestPermissionsResult.
 */
public class ShensuActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_tui)
    TextView tvTui;
    @Bind(R.id.ll_tui)
    LinearLayout llTui;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.et_reason)
    EditText etReason;
    @Bind(R.id.gv_pinzheng)
    GridView gvPinzheng;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Order from the "reserve" extra. onCreate and every submit read its detail, so the extra must
     * be present.
     */
    Reserve reserve;
    /**
     * Local paths of the chosen evidence images. The list is shared with mAdapter and grows only
     * in takeSuccess.
     */
    private ArrayList<String> images = new ArrayList<>();
    ChooseImageThreeGridViewAdapter mAdapter;
    Intent intent;
    /**
     * Kept by invoke while a permission request is pending, so onRequestPermissionsResult can
     * resume the pick.
     */
    InvokeParam invokeParam;
    /**
     * Set only after an upload succeeds; getParams reads it to fill the image parameter.
     */
    ImageUploadResModel imageUploadResModel;
    /**
     * Created on the first submit that has images, and reused afterwards.
     */
    UploadTask uploadVedioTask;
    /**
     * 0 until a dialog option is chosen, then 8 for tv_tuihuo or 9 for tv_tuikuan. Sent to the
     * server as status and returned to the caller.
     */
    private int type;
    /**
     * Built lazily. Each option handler dismisses it and sets it back to null, so the next open
     * inflates a fresh layout.
     */
    MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind after it,
        // because the binder looks up views in the layout just set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu);
        ButterKnife.bind(this);
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");

        tvTitle.setText("申诉详情");
        // The adapter shares the images list, so later additions appear after
        // notifyDataSetChanged.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvPinzheng, 3, true);
        gvPinzheng.setAdapter(mAdapter);
        gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position images.size() is one past the last image, and a click there opens
                // multi-pick for the free slots: with one image chosen, up to 2 more. Any other
                // position opens the image viewer at that index with request code 6.
                if (images.size() == i) {
                    getTakePhoto().onPickMultiple(3 - images.size());
                } else {
                    Intent intent = new Intent(ShensuActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", i);
                    startActivityForResult(intent, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                }
            }
        });

        tvName.setText(reserve.getDetail().getTitle());
        tvContent.setText(reserve.getDetail().getContent());
        // Both views show the order's total price. tvMoney's text is later sent as price.
        tvTotal.setText(reserve.getDetail().getTotalPrice()+"");
        tvMoney.setText(reserve.getDetail().getTotalPrice()+"");
        Glide.with(this).load(reserve.getDetail().getImage()).into(ivImage);

    }

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.ll_tui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_tui:
                if (dialog == null) {
                    dialog = new MyDialog(this);

                    View v = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo, null);
                    dialog.addContentView(v).setDialogGravity(Gravity.CENTER).setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).show();
                    TextView tvTuihuo = (TextView) v.findViewById(R.id.tv_tuihuo);
                    // tv_tuihuo is hidden when the detail status is 2 or the order type is 1 or 2,
                    // which leaves only tv_tuikuan.
                    if (reserve.getDetail().getStatus() == 2 || reserve.getType() == 1 || reserve.getType() == 2) {
                        tvTuihuo.setVisibility(View.GONE);
                    }
                    TextView tvTuikuan = (TextView) v.findViewById(R.id.tv_tuikuan);
                    tvTuihuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            dialog = null;
                            // The label and type change together, and type 8 is what the server
                            // receives as status.
                            tvTui.setText("退货退款");
                            type = 8;
                        }
                    });
                    tvTuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            dialog = null;
                            tvTui.setText("仅退款");
                            type = 9;
                        }
                    });
                }

                dialog.show();
                break;
            case R.id.btn_submit:
                // Without a choice, the chooser is opened and submission stops. This copy hides
                // the return-goods option in the same cases as the one on ll_tui.
                if (type == 0) {
                    PromptUtil.showToast(ShensuActivity.this, "请选择退货或退款");
                    if (dialog == null) {
                        dialog = new MyDialog(this);

                        View v = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo, null);
                        dialog.addContentView(v).setDialogGravity(Gravity.CENTER).setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).show();
                        TextView tvTuihuo = (TextView) v.findViewById(R.id.tv_tuihuo);
                        if (reserve.getDetail().getStatus() == 2 || reserve.getType() == 1 || reserve.getType() == 2) {
                            tvTuihuo.setVisibility(View.GONE);
                        }
                        TextView tvTuikuan = (TextView) v.findViewById(R.id.tv_tuikuan);
                        tvTuihuo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialog = null;
                                tvTui.setText("退货退款");
                                type = 8;
                            }
                        });
                        tvTuikuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                dialog = null;
                                tvTui.setText("仅退款");
                                type = 9;
                            }
                        });
                    }
                    dialog.show();
                    return;
                }
                // The reason check runs only after a type is chosen, so the two prompts never show
                // together.
                if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                    PromptUtil.showToast(this, "请输入退款说明");
                    return;
                }

                // This progress dialog is closed by the upload failure callback or by either
                // SubmitShenSu callback.
                PromptUtil.createDialog(this).show();
                if (images.size() > 0) {
                    if (uploadVedioTask == null)
                        uploadVedioTask = new UploadTask(this);
                    // Images are uploaded first under the "t_skill/" prefix. SubmitShenSu runs
                    // from the success callback, after the returned list has been stored for
                    // getParams.
                    uploadVedioTask.UploadImages("t_skill/", images, new UploadTask.OnUploadImagesCallBack() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> images) {
                            imageUploadResModel = new ImageUploadResModel();
                            imageUploadResModel.setImages(images);
                            SubmitShenSu();
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(ShensuActivity.this, "上传失败");
                        }
                    });
                } else {
                    SubmitShenSu();
                }
                break;
        }
    }

    private void SubmitShenSu() {
        // Posts the appeal to URL.SKILL with act order_appeal, through the shared request queue.
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;
            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                // A response that is not JSON is only logged. The progress dialog is already
                // closed, no message is shown and the screen stays open.
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (obj.optInt("status") == 200) {
                    // On status 200, subscribers to OrderReturnEvent are notified, and the
                    // launching intent is returned with the chosen type under "status".
                    EventBus.getDefault().post(new OrderReturnEvent());
                    PromptUtil.showToast(ShensuActivity.this, "申诉成功,请耐心等待");
                    Intent i = getIntent();
                    i.putExtra("status", type);
                    ShensuActivity.this.setResult(RESULT_OK, i);
                    finish();
                } else {
                    PromptUtil.showToast(ShensuActivity.this, obj.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the progress dialog and leaves the entered reason and
                // chosen images in place for another submit.
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("status", type + "");
                // content and reason both carry the untrimmed reason text.
                map.put("content", etReason.getText().toString());
                map.put("type", "1");
                map.put("reason", etReason.getText().toString());
                map.put("price", tvMoney.getText().toString());
                map.put("orderNo", reserve.getDetail().getOrderNo());
                map.put("act", "order_appeal");

                if (imageUploadResModel != null) {
                    // List.toString gives "[a, b]", and cutting the first and last characters
                    // leaves a comma-and-space separated string. For example, [x.jpg, y.jpg]
                    // becomes "x.jpg, y.jpg". Without an upload the parameter is sent empty.
                    String image = imageUploadResModel.getImages().toString();
                    map.put("image", image.substring(1, image.length() - 1));
                } else {
                    map.put("image", "");
                }
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Returns the permission state to TakePhoto. On WAIT the parameter is kept so the pick can
        // resume once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImages().size() + "张图片");

        // Picked paths are appended to the shared list and the grid is refreshed. The picker was
        // asked for at most 3 - images.size() images, which keeps the total at 3.
        for (TImage image : result.getImages()) {
            images.add(image.getPath());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed or cancelled pick leaves the image list unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to TakePhoto's PermissionManager with the stored invokeParam, which
        // continues the pending pick when permission is granted.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
