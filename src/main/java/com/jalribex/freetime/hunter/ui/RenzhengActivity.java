/*
 * Collects a real name, an ID number and two ID photos, uploads each photo as soon as it is
 * picked, then posts the returned object keys with the text fields. Tapping an image slot records
 * the slot in curImage and opens the gallery through TakePhoto. takeSuccess shows the picture,
 * clears that slot's key and starts the upload. The upload callback either stores the key or
 * clears the slot's hasImage flag. Submit checks the text, both flags and both keys, disables the
 * button and sends a Volley POST whose fields come from getParam; a non-200 reply or a network
 * error enables the button again.
 */
package com.jalribex.freetime.hunter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenzhengActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

    private static final int PHOTO_CARMERA = 1;// 拍照
    private static final int PHOTO_PICK = 2;// 来自相册
    private static final int PHOTO_CUT = 3;// 裁剪
    private EditText et_name;
    private EditText et_card;
    private TextView tv_title;
    private ImageView iv_card_1;
    private ImageView iv_card_2;
    /**
     * business is sent as image1 and tax as image2; each is null until the latest pick for its
     * slot has uploaded.
     */
    private String business;
    private String tax;
    private boolean hasImage1;
    private boolean hasImage2;
    private boolean hasImage3;
    private Button btn_renzheng;
    /**
     * Slot (1 or 2) the current pick belongs to. takeSuccess reads it and hands it to the upload,
     * so the key goes to business or tax by the slot picked, whenever the upload finishes.
     */
    private int curImage;

    /**
     * Kept by invoke when the permission check answers WAIT, so onRequestPermissionsResult can
     * resume the pending TakePhoto call.
     */
    InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_renheng);
        initView();
    }

    private void initView() {
        iv_card_1 = (ImageView) findViewById(R.id.iv_card_1);
        iv_card_2 = (ImageView) findViewById(R.id.iv_card_2);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card = (EditText) findViewById(R.id.et_card);
        tv_title =  (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");
        btn_renzheng = (Button) findViewById(R.id.btn_renzheng);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_renzheng.setOnClickListener(this);
        iv_card_1.setOnClickListener(this);
        iv_card_2.setOnClickListener(this);
    }
    /**
     * Checks the name first and then the ID number, toasting and returning false at the first
     * empty one; the caller trims both, so whitespace-only input counts as empty.
     */
    private boolean InputOk(String name, String card_str){
        if (TextUtils.isEmpty(name)){
            PromptUtil.showToast(this, "请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(card_str)){
            PromptUtil.showToast(this, "请输入身份证号");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_renzheng:
                String name = et_name.getText().toString().trim();
                String card_str = et_card.getText().toString().trim();
                if (InputOk(name, card_str)){
                    // These flags are set when the picked image is displayed and cleared when its
                    // upload fails; a slot's key is set only once its latest pick has uploaded.
                    if (!hasImage1 || business == null){
                        PromptUtil.showToast(this, "请上传身份证正面照");
                    }else if (!hasImage2 || tax == null){
                        PromptUtil.showToast(this, "请上传身份证反面照");
                    }else {
                        Renzheng();
                        // Disabled so repeated taps cannot send duplicate requests while one is in
                        // flight; both failure paths in Renzheng enable it again.
                        btn_renzheng.setEnabled(false);
                        btn_renzheng.setClickable(false);

                    }
                }else {
                    return;
                }
                break;
            case R.id.iv_card_1:
                // Set before the pick starts; the value passed on to UpLoadImage is a copy, so
                // picking slot 2 while slot 1 is still uploading keeps the two keys apart.
                curImage = 1;
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.iv_card_2:
                curImage = 2;
                getTakePhoto().onPickFromGallery();
                break;
        }
    }
    /**
     * 用户认证
     */
    protected void Renzheng() {
        // Succeeds only if the reply parses as JSON and its status is 200, in which case the
        // screen finishes; any other reply toasts and re-enables submit.
        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // If parsing throws, obj stays null and the else branch treats it as a server
                    // error.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(RenzhengActivity.this, "资料提交成功，审核时长24小时内，请关注审核进度信息通知，如有疑问请联系你的客服");
                    finish();
                } else {
                    PromptUtil.showToast(RenzhengActivity.this, "服务器错误，请稍后再试");
                    btn_renzheng.setEnabled(true);
                    btn_renzheng.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
                btn_renzheng.setEnabled(true);
                btn_renzheng.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return getParam();
            }
        };
        MyApplication.getmQueue().add(request);
    }

    private Map<String, String> getParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("image1", business);
        map.put("image2", tax);
        // image3 is sent empty.
        map.put("image3", "");
        map.put("cardId", et_card.getText().toString().trim());
        map.put("cardName", et_name.getText().toString().trim());
        map.put("act", "user_authentication");
        // Stores the entered name under TRUE_NAME whenever the fields are built, before the server
        // has answered.
        CommonUtils.putString2SP(SharedPreferenceConstant.TRUE_NAME, et_name.getText().toString().trim());
        return map;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

        // PermissionManager checks the permissions the TakePhoto method needs; WAIT means a
        // runtime request is outstanding.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImage().getPath());
        switch (curImage){
            case 1:
                Glide.with(this).load(new File(result.getImage().getPath())).into(iv_card_1);
                hasImage1 = true;
                // The old key is dropped so submit stays blocked until this newer image has
                // uploaded; otherwise the old key would be sent alongside the new preview.
                business = null;
                break;
            case 2:
                Glide.with(this).load(new File(result.getImage().getPath())).into(iv_card_2);
                hasImage2 = true;
                tax = null;
                break;
        }
        // The slot is passed by value, so the callback writes to the slot that was picked even if
        // curImage changes before the upload ends.
        UpLoadImage(result.getImage().getPath(), curImage);
    }

    private void UpLoadImage(String path, final int image) {

        // Objects are placed under "t_user/" and named with the current time in milliseconds; the
        // key kept on success is the one the request reports.
        new UploadTask(this).UploadImage("t_user/", "" + new Date().getTime(), path, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                PromptUtil.closeProgressDialog();
                LogUtil.i(request.getObjectKey());
                switch (image){
                    case 1:
                        business = request.getObjectKey();
                        break;
                    case 2:
                        tax = request.getObjectKey();
                        break;
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(RenzhengActivity.this, "上传失败");
                // Only the flag is cleared here; the key was already nulled in takeSuccess, so
                // submit will ask for this photo again.
                switch (image){
                    case 1:
                        hasImage1 = false;
                        break;
                    case 2:
                        hasImage2 = false;
                        break;
                }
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant result and hands it, together with the saved invokeParam, back to
        // PermissionManager, which resumes the pick once permission is granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
