/*
 * Lets a user rate a completed order and submit a written review, optionally with pictures.
 * onCreate reads the order and task id from the intent, fills the header and sets up the picture
 * grid. Picked photos arrive in takeSuccess and are appended to images. On submit, the text must
 * have at least five non-space characters. Any pictures are first uploaded through UploadTask, and
 * the returned object keys are stored in imageUploadResModel1; PublishEvaDataList then posts the
 * ratings, the text and the keys. The submit button stays disabled from the tap until a failure
 * re-enables it or a successful post closes the screen.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.jalribex.freetime.hunter.adapter.ChooseImageFiveGridViewAdapter;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 */

public class PublishEvaActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.publish_eva_score_rb)
    RatingBar publishEvaScoreRb;
    @Bind(R.id.publish_eva_content_et)
    EditText publishEvaContentEt;
    @Bind(R.id.gv_show_num)
    MyGridView gvShowNum;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    private ChooseImageFiveGridViewAdapter adapter;
    /**
     * Local paths of the picked photos. The list is passed to the grid adapter at creation;
     * takeSuccess appends to it and then notifies the adapter.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Object keys returned by the last successful upload. They are cleared and refilled on each
     * success and joined into commentImage when the review is posted.
     */
    private ArrayList<String> imageUploadResModel1 = new ArrayList<>();
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.rb_zhiliang)
    RatingBar rbZhiliang;
    @Bind(R.id.rb_sudu)
    RatingBar rbSudu;
    private static final int MAX_WORD = 100;//最大输入字数
    /**
     * 任务id
     */
    private String makeId;
    /**
     * 上传阿里的任务
     */
    UploadTask uploadVedioTask;
    /**
     * Order passed in the intent as "reserve". Its detail supplies the header fields and the
     * orderNo sent with the review.
     */
    Reserve reserve;
    //好评差评没评价时的radiogroup
    @Bind(R.id.rg_eva)
    RadioGroup rgEva;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this); //把添加的activity放在管理类中
        setContentView(R.layout.activity_publish_eva);
        ButterKnife.bind(this);
        // Both extras are read without checks. reserve must be present, because its detail is
        // dereferenced immediately below.
        makeId = getIntent().getStringExtra("makeId");
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");
        tvTitle.setText("评价");
        tvName.setText(reserve.getDetail().getTitle());
        tvContent.setText(reserve.getDetail().getContent());
        tvTotal.setText(reserve.getDetail().getTotalPrice() + "");
        Glide.with(this).load(reserve.getDetail().getImage()).into(ivImage);
        InitViews();
        adapter = new ChooseImageFiveGridViewAdapter(PublishEvaActivity.this, images, gvShowNum);
        gvShowNum.setAdapter(adapter);
        // The click handler treats the position equal to images.size() as the add cell; every
        // lower position is a picked photo.
        gvShowNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (PublishEvaActivity.this.images.size() == position) {//点击图片位置为＋
                    // Asks the picker for at most the slots left out of nine. For example, with 3
                    // photos already chosen it allows 6 more.
                    getTakePhoto().onPickMultiple(9 - PublishEvaActivity.this.images.size());

                } else {//打开大图页面
                    // Any other cell opens a full-screen pager over all picked paths, starting at
                    // the tapped one.
                    Intent intent = new Intent(PublishEvaActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", PublishEvaActivity.this.images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
    }

    /**
     * 初始化评论内容的输入框
     */
    private void InitViews() {
        publishEvaContentEt.addTextChangedListener(new TextWatcher() {
            // temp holds the whole text as reported by onTextChanged, so afterTextChanged can
            // check its length.
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = publishEvaContentEt.getSelectionStart();
                editEnd = publishEvaContentEt.getSelectionEnd();
                // 判断文本超过规定字数，那么删除输入框中超出的文字。
                if (temp.length() > MAX_WORD) {
                    // Deletes the single character just before the cursor (from editStart - 1 to
                    // editEnd), writes the text back and moves the cursor to the end. For example,
                    // typing a 101st character at the end removes it and leaves 100.
                    s.delete(editStart - 1, editEnd);
                    publishEvaContentEt.setText(s);
                    publishEvaContentEt.setSelection(publishEvaContentEt.getText().
                            toString().length());
                    PromptUtil.showToast(PublishEvaActivity.this, "不能多于" + MAX_WORD + "字");
                }

            }
        });
    }


    /**
     * 发表评论
     */
    private void PublishEvaDataList() {
        // Posts the review to URL.SKILL through the shared Volley queue. Volley builds the body
        // from getParams when the request is sent, so it reflects the views' values at that
        // moment.
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i(response.toString());
                        // The dialog closes on any reply. Only status 200 shows success and
                        // finishes; an unparsable body or any other status re-enables submit.
                        PromptUtil.closeProgressDialog();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            PromptUtil.showToast(PublishEvaActivity.this, "发表成功");
                            finish();
                        } else {
                            btnSubmit.setEnabled(true);
                            PromptUtil.showToast(PublishEvaActivity.this, "发表失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure re-enables submit so the user can retry, and closes
                // the progress dialog.
                btnSubmit.setEnabled(true);
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("version", "V3");
                map.put("orderNo", reserve.getDetail().getOrderNo());
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("content", publishEvaContentEt.getText().toString());//评论内容
                map.put("makeId", makeId);//参加任务的id
                // Ratings are truncated to whole numbers, so a bar at 3.5 stars sends "3". The
                // rbSudu bar is sent as score and publishEvaScoreRb as attitude.
                map.put("score", ((int) rbSudu.getRating()) + "");//评分
                map.put("quality", ((int) rbZhiliang.getRating()) + "");//质量
                map.put("attitude", ((int) publishEvaScoreRb.getRating()) + "");//态度
                // Maps the checked option to wellOrPoor: good is 1, bad is 2, normal is 3. With
                // nothing checked the id is -1, no case matches and the key is left out.
                switch (rgEva.getCheckedRadioButtonId()) {
                    case R.id.cb_good_eva:
                        map.put("wellOrPoor", String.valueOf(1));
                        break;
                    case R.id.cb_bad_eva:
                        map.put("wellOrPoor", String.valueOf(2));
                        break;
                    case R.id.cb_normal_eva:
                        map.put("wellOrPoor", String.valueOf(3));
                        break;
                }
                if (imageUploadResModel1 != null) {
                    // ArrayList.toString gives "[a, b]", and stripping the brackets sends "a, b".
                    // An empty list gives "[]", which becomes "".
                    String s = imageUploadResModel1.toString();
                    map.put("commentImage", s.substring(1, s.length() - 1));
                } else {
                    map.put("commentImage", "");
                }
                map.put("act", "skill_comment");
                LogUtil.i(map.toString());
                return map;
            }
        };
        /**
         * 将请求加入全局队列中
         */
        MyApplication.getmQueue().add(request);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_submit})
    public void onClick(View view) {
        // Handles both buttons; clicks reach it through the ButterKnife bindings.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // A trimmed length below 5 only shows a hint: nothing is sent and the button stays
                // enabled.
                if (publishEvaContentEt.getText().toString().trim().length() < 5) {
                    PromptUtil.showToast(this, "评价不要少于5个字哦~");
                } else {
                    if (images.size() > 0) {
                        // The upload task is created on the first submit with photos and reused on
                        // later attempts.
                        if (uploadVedioTask == null) {
                            uploadVedioTask = new UploadTask(this);
                        }
                        // Disabled before the upload starts so that repeated taps cannot start
                        // parallel uploads. It is re-enabled only by an upload failure or a failed
                        // post.
                        btnSubmit.setEnabled(false);
                        // Uploads all picked paths under the "t_skill/" prefix. The callback
                        // receives the keys of the stored objects.
                        uploadVedioTask.UploadImages("t_skill/", images, new UploadTask.OnUploadImagesCallBack() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> objectKey) {
                                LogUtil.i("准备发布");
                                LogUtil.i("准备发布");
                                // Keys from an earlier attempt are replaced rather than added to,
                                // so a retry does not send them twice.
                                imageUploadResModel1.clear();
                                imageUploadResModel1.addAll(objectKey);
                                LogUtil.i("准备发布" + imageUploadResModel1.size());
                                PublishEvaDataList();
                            }

                            @Override
                            public void onFailure(PutObjectRequest request,
                                                  ClientException clientException,
                                                  ServiceException serviceException) {
                                // Only re-enables submit: no message is shown and the stored keys
                                // are left as they were.
                                btnSubmit.setEnabled(true);
                            }
                        });
                    } else {
                        // Without photos the review is posted at once, with commentImage built
                        // from whatever keys the list currently holds.
                        btnSubmit.setEnabled(false);
                        PublishEvaDataList();
                    }
                }
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each picked image's local path is appended, so repeated picks accumulate in the grid.
        for (TImage image : result.getImages()) {
            images.add(image.getPath());
        }
        //照片添加完毕，通知adpater进行显示
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理适配6.0以上动态权限
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the runtime permission that the photo call needs. A WAIT result means the system
        // prompt is pending, so the call is kept in invokeParam for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant result into a permission type and passes it, together with the call
        // saved by invoke, to PermissionManager.handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }
    /**
     * Photo call waiting for a permission answer. It is set by invoke and read after the user
     * responds.
     */
    InvokeParam invokeParam;
}
