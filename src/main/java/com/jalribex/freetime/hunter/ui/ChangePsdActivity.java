/*
 * Changes the user's login password. Save reads the three fields, validates them locally, shows a
 * progress dialog and posts a form request to the user endpoint with the member id, act item_edit
 * and the new password. On a 200 status it stores the new password in shared preferences, closes
 * the screen and shows a toast. Back simply finishes.
 */
package com.jalribex.freetime.hunter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends BaseActivity {
    private EditText et_psd_old;
    private EditText et_psd;
    private EditText et_psd_con;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_psd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        setTitle("修改密码");
        et_psd_old = (EditText) findViewById(R.id.et_psd_old);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_psd_con = (EditText) findViewById(R.id.et_psd_con);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                // Declared final so the anonymous response listener and getParams can still read
                // them after this click returns.
                final String oldPsd = et_psd_old.getText().toString();
                final String newPsd = et_psd.getText().toString();
                final String newPsdCon = et_psd_con.getText().toString();
                // A failed check has already shown its own toast, and this return stops before any
                // dialog or request is created.
                if (!InputOK(oldPsd, newPsd, newPsdCon)) return;
                PromptUtil.createDialog(this).show();


                StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART,
                        new Response.Listener<String>() {
                            private JSONObject obj;

                            @Override
                            public void onResponse(String response) {
                                LogUtil.i(response.toString());
                                PromptUtil.closeProgressDialog();
                                // If the body is not valid JSON, the stack trace is printed and
                                // nothing else happens; the progress dialog was already closed
                                // just above.
                                try {
                                    obj = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Statuses other than 200 produce no message, and the screen stays
                                // open.
                                if (obj.optInt("status") == 200) {
                                    // Stores newPsd, which validation made equal to newPsdCon, the
                                    // value that was sent.
                                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, newPsd);
                                    finish();
                                    PromptUtil.showToast(ChangePsdActivity.this, "修改成功");
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();

                    }
                }) {
                    // Volley calls this when it builds the POST body and form-encodes the returned
                    // pairs.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        params.put("password", newPsdCon);
                        params.put("act", "item_edit");
                        return params;
                    }
                };
                MyApplication.getmQueue().add(request);
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, each with its own toast. The old,
     * new and confirmation fields must be non-empty, the new value and the confirmation must
     * match, and the new password must differ from the old one. For example, old abc, new abc and
     * confirmation abc pass the match check but fail the last one.
     */
    private boolean InputOK(String oldPsd, String newPsd, String newNsdCon) {
        if (TextUtils.isEmpty(oldPsd)) {
            PromptUtil.showToast(this, "请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(newPsd)) {
            PromptUtil.showToast(this, "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(newNsdCon)) {

            PromptUtil.showToast(this, "请再次输入密码");
            return false;
        }
        // Only the two new-password fields are cleared, and the old one is kept for the retry.
        if (!newPsd.equals(newNsdCon)) {

            PromptUtil.showToast(this, "两次密码不一致");
            et_psd.setText("");
            et_psd_con.setText("");
            return false;
        }
        // Compared after the match check, so reaching this line already means newPsd equals
        // newNsdCon.
        if (oldPsd.equals(newPsd)) {

            PromptUtil.showToast(this, "新密码不可与旧密码一致");

            et_psd.setText("");
            et_psd_con.setText("");
            return false;
        }
        return true;
    }

    /**
     * Reports resume and pause to JPush, paired with onPause below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
