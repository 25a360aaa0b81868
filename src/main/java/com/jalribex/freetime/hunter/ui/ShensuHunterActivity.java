/*
 * Screen where the hunter files an appeal against an order passed in as the Serializable "reserve"
 * extra. onCreate fills the order summary and may fix the appeal type from the order's status. The
 * ll_tui row, or a submit with no type yet, opens a dialog that sets the type and the amount in
 * tvMoney. Submitting needs a type and a reason, asks for confirmation when the type is 8, uploads
 * any picked proof images and then posts an order_appeal form built from the type, reason, amount
 * and upload result. Proof images come from TakePhoto's multi-picker, whose permission checks run
 * through invoke and onRequestPermissionsResult.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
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
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 猎人端申诉
 * */

public class ShensuHunterActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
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
    @Bind(R.id.tuikuanLayout)
    LinearLayout tuikuanLayout;

    @Bind(R.id.ll_delivery)
    LinearLayout llDeliery;
    @Bind(R.id.ll_return)
    LinearLayout llReturn;
    @Bind(R.id.ll_tui)
    LinearLayout llTui;
    ChooseImageThreeGridViewAdapter mAdapter;
    /**
     * Local paths of the picked proof images; the grid's add cell asks for at most 3 minus the
     * current count, and a non-empty list makes SubmitShenSu upload before posting.
     */
    private ArrayList<String> images = new ArrayList<>();
    Reserve reserve;
    MyDialog dialog;
    private MyAlertDialog alertDialog;
    /**
     * Appeal type sent as the status parameter: 0 until chosen, then 31 or 26 from onCreate, or 8
     * or 26 from the choice dialog; 8 adds a confirmation step before submit.
     */
    private int type;
    Intent intent;
    /**
     * Kept while TakePhoto waits on a runtime permission, so the permission result can resume that
     * call.
     */
    InvokeParam invokeParam;
    UploadTask uploadVedioTask;

    ImageUploadResModel imageUploadResModel;//  图片上传返回的模型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu_hunter);
        ButterKnife.bind(this);
        // The launching intent must carry this extra; onCreate and the submit path read
        // reserve.getDetail() without a check.
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");
        tvTitle.setText("申诉详情");
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gvPinzheng, 3, true);
        gvPinzheng.setAdapter(mAdapter);
        gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position equal to the image count is the cell after the last image and opens
                // the multi-picker for the slots left, e.g. with 1 image picked it allows 2 more;
                // any other position opens ViewPagerActivity on that image with request code 6.
                if (images.size() == position) {
                    getTakePhoto().onPickMultiple(3 - images.size());
                } else {

                    Intent intent = new Intent(ShensuHunterActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivityForResult(intent, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }

            }
        });
        tvName.setText(reserve.getDetail().getTitle());
        tvContent.setText(reserve.getDetail().getContent());
        // Both amount views start at the order's total price; the status checks below or the
        // choice dialog may overwrite tvMoney, whose text is later sent as the price.
        tvTotal.setText("" + reserve.getDetail().getTotalPrice());
        tvMoney.setText("" + reserve.getDetail().getTotalPrice());
        Glide.with(this).load(reserve.getDetail().getImage()).into(ivImage);
        // Status 23 shows llDeliery and fixes the type at 31. Status 12 or 30 shows llReturn, and
        // with ranking 1 it also fixes type 26 with amount 0 and makes ll_tui unclickable, so its
        // tap no longer reaches onClick. Every other case leaves type 0, so the user must choose
        // in the dialog before submitting.
        if (reserve.getDetail().getStatus() == 23) {
            llDeliery.setVisibility(View.VISIBLE);
            type = 31;
        } else {
            if (reserve.getDetail().getStatus() == 12 || reserve.getDetail().getStatus() == 30) {
                llReturn.setVisibility(View.VISIBLE);
                if (reserve.getDetail().ranking == 1) {
                    llTui.setClickable(false);
                    tvTui.setText("申诉换货");
                    type = 26;
                    tvMoney.setText("0");
                }
            }

        }


    }

    @OnClick({R.id.btn_back, R.id.btn_submit,R.id.ll_tui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Type 0 means nothing is chosen yet, so submit opens the choice dialog instead;
                // with a type, the trimmed reason must be non-empty, and then type 8 goes through
                // the confirmation dialog while every other type submits at once.
                if (type == 0) {
                    PromptUtil.showToast(this, "请选择申诉退货或退货退款");
                    showReturnDialog();
                } else {
                    if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                        PromptUtil.showToast(this, "请输入申诉说明");
                    } else {
                        if (type == 8) {
                            showConfirmReturnDialog();
                        } else {
                            SubmitShenSu();
                        }
                    }
                }
                break;
            case R.id.ll_tui:
                showReturnDialog();
                break;
        }
    }

    /**
     * Builds the choice dialog once and keeps it in dialog; both choices dismiss it and drop the
     * reference, so the next call builds a fresh one, while closing it any other way keeps the
     * instance for reuse.
     */
    private void showReturnDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo_hunter, null);
            dialog
                    .addContentView(view)
                    .setDialogGravity(Gravity.CENTER)
                    .setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show();
            TextView tuihuoView = (TextView) view.findViewById(R.id.tv_tuihuo);
            TextView huanhuoView = (TextView) view.findViewById(R.id.tv_huanhuo);

            tuihuoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("退货退款");
                    // Type 8 sets the amount to half the total, e.g. a total of 99 shows 49.5, and
                    // reveals tuikuanLayout.
                    type = 8;
                    tvMoney.setText(reserve.getDetail().getTotalPrice() / 2.0 + "");
                    tuikuanLayout.setVisibility(View.VISIBLE);
                }
            });
            huanhuoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("申诉换货");
                    type = 26;
                    tvMoney.setText("0");
                    tuikuanLayout.setVisibility(View.GONE);
                }
            });

        }
        dialog.show();
    }

    private void showConfirmReturnDialog() {
        // Built once and reused; confirming dismisses it and starts the same submission the other
        // types use.
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setMessage("根据商家限定，如退款，要收取50%的服务费（此费用由商家收取）", 16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    SubmitShenSu();

                }
            });
        }
        alertDialog.show();
    }

    private void shenSu() {
        // Form POST to URL.SKILL; Volley calls getParams when it builds the body, so the values
        // read there are those at send time, after any image upload has finished.
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // A body that is not JSON leaves obj null, which the branch below reports as a
                    // network error.
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On status 200 it posts OrderReturnEvent, then returns the launching intent with
                // the chosen type under "status" as RESULT_OK and closes the screen.
                if (obj != null && obj.optInt("status") == 200) {
                    EventBus.getDefault().post(new OrderReturnEvent());
                    PromptUtil.showToast(ShensuHunterActivity.this, "申诉成功,请耐心等待");
                    Intent intent = getIntent();
                    intent.putExtra("status", type);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    PromptUtil.showToast(ShensuHunterActivity.this, obj == null ? getString(R.string.Network_error) : obj.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("status", type + "");
                map.put("content", etReason.getText().toString());
                map.put("type", "1");
                map.put("reason", etReason.getText().toString());
                // price is whatever tvMoney shows now, so it follows the last type choice, e.g.
                // "49.5" for type 8 on a total of 99, or "0" for type 26.
                map.put("price", tvMoney.getText().toString());
                map.put("orderNo", reserve.getDetail().getOrderNo());
                map.put("act", "order_appeal");
                // Entries are joined by dropping the first and last character of the list's
                // printed form, e.g. [a.jpg, b.jpg] becomes a.jpg, b.jpg; with no upload the image
                // parameter is empty.
                if (null != imageUploadResModel) {
                    String images = imageUploadResModel.getImages().toString();
                    map.put("image", images.substring(1, images.length() - 1));
                } else {
                    map.put("image", "");
                }
                return map;
            }
        };
        MyApplication.getmQueue().add(request);
    }

    private void SubmitShenSu() {
        // Opens the progress dialog that shenSu's listeners or the upload failure handler close.
        PromptUtil.createDialog(this).show();
        // With images they are uploaded first under the t_skill/ prefix, and shenSu runs only from
        // the success callback with the returned list; without images the form is posted right
        // away.
        if (images.size() > 0) {
            if (uploadVedioTask == null) {
                uploadVedioTask = new UploadTask(this);
            }
            uploadVedioTask.UploadImages("t_skill/", images, new UploadTask.OnUploadImagesCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> lists) {
                    imageUploadResModel = new ImageUploadResModel();
                    imageUploadResModel.setImages(lists);
                    shenSu();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(ShensuHunterActivity.this, "上传失败");
                }
            });
        } else {
            shenSu();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImages().size() + "张图片");
        // Appends each picked path and refreshes the grid; cancel and failure leave the list as it
        // was.
        for (TImage image : result.getImages()) {
            images.add(image.getPath());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        // When the check says WAIT, the call is kept in invokeParam so handlePermissionsResult can
        // act on it once the user answers.
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
