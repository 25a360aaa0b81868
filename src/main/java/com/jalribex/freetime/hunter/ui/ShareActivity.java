/*
 * Lets the user write a short reason of at most 100 characters and share a skill or a content
 * item, described by intent extras, through a POST request. initWidget builds the screen and calls
 * initViews, which reads the extras into id and flag and fills the preview. A text watcher cuts
 * input that goes past the limit. The right-hand button in widgetClick passes the trimmed text to
 * share2Block, which picks the endpoint and parameter set from flag and closes the screen when the
 * server answers status 200.
 */
package com.jalribex.freetime.hunter.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.NormalPostRequest;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享
 */

public class ShareActivity extends BaseActivity{
    private EditText etShare;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvName;
    /**
     * The limit is checked against the whole text length after each edit. The toast text repeats
     * the same number, so both must change together.
     */
    private static final int MAX_WORD = 100;
    /**
     * Item id from the extras, sent as skillId or homeId depending on flag.
     */
    private String id;
    /**
     * Selects the request kind in share2Block: 0 sends a skill share and 1 a content share. It
     * defaults to 0 when the extra is absent.
     */
    private int flag;

    @Override
    public void initWidget() {
        // The layout must be set before the findViewById calls, and initViews runs last because it
        // writes into the views found here.
        setContentView(R.layout.activity_share);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        etShare = (EditText) findViewById(R.id.et_share);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_content);
        tvName = (TextView) findViewById(R.id.tv_name);

        setTitle("分享到部落格");
        setRightText("分享");
        setRightTextVisible();
        initViews();
    }

    private void initViews() {
        id = getIntent().getStringExtra("id");
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        flag = getIntent().getIntExtra("flag",0);//0,技能,1,内容

        // The same drawable shows while the image loads and when loading fails.
        Glide.with(this).load(url).placeholder(R.drawable.img_load_160x160).
                error(R.drawable.img_load_160x160).into(ivImage);
        tvTitle.setText(content);
        tvName.setText(title);

        etShare.addTextChangedListener(new TextWatcher() {
            // Holds the text passed to onTextChanged, so afterTextChanged checks the length of the
            // full content after the edit.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, one character ending at the cursor is removed. Typing a 101st
                // character at the end gives start and end 101, so delete(100, 101) drops it and
                // the text is back to 100.
                int selectionStart = etShare.getSelectionStart();
                int selectionEnd = etShare.getSelectionEnd();
                if (temp.length() > MAX_WORD) {
                    selectionStart--;
                    s.delete(selectionStart, selectionEnd);
                    // setText replaces the content and resets the cursor, so the cursor is moved
                    // to the end explicitly afterwards.
                    etShare.setText(s);
                    etShare.setSelection(etShare.getText().toString().length());
                    PromptUtil.showToast(ShareActivity.this, "不能多于100字");
                }
            }
        });

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back reports RESULT_CANCELED to the caller. A successful share closes the screen
                // without setting a result.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_right_tv:
                // Whitespace-only input counts as empty and never reaches share2Block.
                String str = etShare.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    PromptUtil.showToast(this,"请填写分享理由");
                    return;
                }
                share2Block(str);

                break;
        }
    }

    /**
     * 提交数据
     */
    private void share2Block(String str) {
        PromptUtil.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // cityId prefers the topic city code when it is stored and non-empty, and falls back to
        // the general city code.
        if(TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC))){
            params.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
        }else {
            params.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_TOPIC));
        }
        params.put("content", str);
        String url = null;
        // flag 0 posts to URL.SKILL with skillId. flag 1 posts to URL.FOUND with homeId plus the
        // stored coordinates.
        if(flag == 0){
            url = URL.SKILL;
            params.put("skillId", id);
            params.put("act", "skill_share");
        }else if(flag == 1){
            url = URL.FOUND;
            params.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
            params.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
            params.put("homeId", id);
            params.put("act", "topic_found");
        }

        NormalPostRequest request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(jsonObject.toString());
                PromptUtil.closeProgressDialog();
                // Only status 200 counts as success. Any other status shows the server's message
                // and keeps the screen open for another try.
                if (jsonObject.optInt("status") == 200) {
                    PromptUtil.showToast(ShareActivity.this, "分享成功");
                    finish();
                }else {
                    PromptUtil.showToast(ShareActivity.this,jsonObject.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress dialog opened at the start of share2Block is closed on both the
                // success path and the error path.
                PromptUtil.showToast(ShareActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        },params,1);
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED, as the back button in widgetClick does.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}
