/*
 * Screen for editing a remark name for the item identified by the "mTargetId" extra. initWidget
 * fills the field from "userName", and save POSTs the trimmed text to URL.USER_PART with act
 * update_make. When the reply has status 200, the screen returns the "position" extra and the new
 * text as "markName" with result code 0. Leaving through back returns result code 1 with no data.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNameActivity extends BaseActivity {
    private EditText et_name;
    /**
     * Both come from the launching intent; mTargetId is sent as makeId, and userName only fills
     * the field at the start.
     */
    private String userName, mTargetId;
    /**
     * List position from the intent (0 if missing), passed back unchanged alongside the new name.
     */
    int position;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle("修改备注");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        mTargetId = getIntent().getStringExtra("mTargetId");
        position = getIntent().getIntExtra("position",0);
        userName = getIntent().getStringExtra("userName");
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(userName);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(1);
                finish();
                break;
            case R.id.btn_save:
                // A blank or all-space name does nothing: no request is sent and no message is
                // shown.
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ChangeName();
                }
                break;
        }
    }


    /**
     * 修改备注
     */
    private void ChangeName() {
        PromptUtil.createDialog(this).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {

                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();

                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                            return;
                        }
                        // A parsed reply whose status is not 200 shows nothing, closes the dialog
                        // and leaves the screen open.
                        if (obj.optInt("status") == 200) {
                            PromptUtil.showToast(SetNameActivity.this, "备注成功");
                                    Intent intent =new Intent();
                                    intent.putExtra("position",position);
                                    // The text is read from the field again here, after the reply
                                    // arrives, so markName holds whatever the field contains at
                                    // that moment.
                                    intent.putExtra("markName",et_name.getText().toString().trim());
                                    setResult(0,intent);
                            finish();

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
            // Volley calls getParams while it builds the POST body; it hands off to getParam,
            // which reads the field's current text.
            @Override
            protected Map<String, String> getParams() {
                return getParam();
            }


        };
        MyApplication.getmQueue().add(stringRequest);
    }

    private Map<String, String> getParam() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("makeId", mTargetId);
        map.put("remark", et_name.getText().toString().trim());
        map.put("act", "update_make");

        return map;
    }
}
