/*
 * Looks up a single user, by user ID when the `SearchType` extra is 1 or by an 11-digit phone
 * number otherwise, and shows the match in one result row. From that row the user can open the
 * match's profile page or, in phone mode, send an invitation. `Search` opens a progress dialog,
 * checks the input, and sends the request through `UserRequestUtils.getOtherUserInfo` or
 * `searchByPhone`. Their callbacks post back with `runOnUiThread` to `notifyViewById`,
 * `notifyView` or `searchFailed`, each of which closes the dialog. Those handlers set `curUserId`
 * and `isInvite`, which a later tap on the row reads, and `Invite` posts the typed phone number
 * with Volley, setting `isInvite` to 1 on status 200.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetSearchUserInfoRequest;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.GetOtherUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.GetSearchUserInfoResponse;
import com.jalribex.freetime.hunter.user.UserRequestUtils;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactActivity extends BaseActivity {

    private EditText et_query;
    private LinearLayout ll_non;
    private ImageView iv_avator;
    private TextView tv_name;
    private TextView tv_phone;
    /**
     * Stays 0 until a phone search copies it from the response (1 sent, 2 not sent), or until a
     * successful invite sets it to 1.
     */
    private int isInvite; //邀请是否发出
    private ImageView search_clear;
    /**
     * Read once in initWidget, so the mode cannot change while the screen is open.
     */
    private int type; //查找好友类型，1根据用户ID查找，其他根据手机号查找
    private TextView tvState;
    private Button btnInvite;
    /**
     * ID of the user currently shown in the row; it is passed to ShopCenterActivity as the claim
     * user ID when the row is tapped.
     */
    private String curUserId;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_search_contact);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_search).setOnClickListener(this);
        type = getIntent().getIntExtra("SearchType", 0);
        btnInvite = (Button) findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(this);
        tvState = (TextView) findViewById(R.id.tv_state);
        et_query = (EditText) findViewById(R.id.et_query);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        ll_non = (LinearLayout) findViewById(R.id.ll_non);
        ll_non.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        search_clear.setOnClickListener(this);
        if (type==1){ //用户ID类型
            et_query.setHint("输入ID号查找陌生人");
            btnInvite.setVisibility(View.GONE);
        }else{
            btnInvite.setVisibility(View.VISIBLE);
            et_query.setHint("输入手机号查找陌生人");;
        }
        // The clear icon is visible only while the field has focus, and both branches move the
        // cursor to the end of the text.
        et_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    search_clear.setVisibility(View.VISIBLE);
                    et_query.setCursorVisible(true);
                    et_query.setSelection(et_query.getText().length());
                }else{
                    search_clear.setVisibility(View.GONE);
                    et_query.setCursorVisible(false);
                    et_query.setSelection(et_query.getText().length());
                }
            }
        });
    }


    private void Search() {
        // The previous result row is hidden first, so it cannot be tapped while a new search is
        // running or after one fails.
        ll_non.setVisibility(View.GONE);
        String phone = et_query.getText().toString().trim();
        // The dialog opens before validation, so each early return below has to close it.
        PromptUtil.createDialog(this).show();
        if (type==1){  //用户ID类型搜索
            if (TextUtils.isEmpty(phone)){
                PromptUtil.showToast(this, "请输入ID号");
                PromptUtil.closeProgressDialog();
                return;
            }
            //执行搜索请求
            UserRequestUtils.getOtherUserInfo(this, new RequestInterface<GetOtherUserInfoResponse>() {
                @Override
                public void onReceivedData(final GetOtherUserInfoResponse response) {
                    // A null response or one that did not succeed counts as no match; the UI work
                    // is posted to the main thread because the callback is not assumed to run
                    // there.
                    if (response != null && response.succeeded()){ //查找到用户
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyViewById(response);
                            }
                        });
                    }else{
                        searchFailed("没有搜索到相关内容");
                    }
                }

                @Override
                public void onErrorData(ErrorResponse error) {
                    searchFailed(getString(R.string.Network_error));
                }
            },phone);
        }else{
            // Only the length is checked: 10 characters gets the prompt and no request is sent,
            // while any 11-character text is sent.
            if (TextUtils.isEmpty(phone) || phone.length()!=11) {
                PromptUtil.showToast(this, "请输入手机号");
                PromptUtil.closeProgressDialog();
                return;
            }
            // searchByPhone reads the field again instead of taking the trimmed value from here.
            searchByPhone();
        }

    }

    private void searchByPhone() {
        GetSearchUserInfoRequest request = new GetSearchUserInfoRequest(this);
        request.setPhone(et_query.getText().toString().trim());
        // Requires the stored member ID to parse as an int; otherwise parseInt throws a
        // NumberFormatException before any request is sent.
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder().setResponse(GetSearchUserInfoResponse.class).setRequestListener(new RequestInterface<GetSearchUserInfoResponse>() {
            @Override
            public void onReceivedData(final GetSearchUserInfoResponse response) {
                if (response != null && response.succeeded()){ //查找到可以邀请的用户
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyView(response);
                        }
                    });
                }else{
                    searchFailed("没有搜索到相关内容");
                }
            }
            @Override
            public void onErrorData(ErrorResponse error) {
                searchFailed(getString(R.string.Network_error));
            }
        }).requestByGet(request);
    }

    /** A search that found nothing or failed: says so and closes the dialog, on the UI thread. */
    private void searchFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.showToast(SearchContactActivity.this, msg);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * ID mode always offers to view the profile and never to invite, and it hides the phone line.
     */
    private void notifyViewById(GetOtherUserInfoResponse response) {
        curUserId = String.valueOf(response.getUserId());
        Glide.with(this).load(response.getFaceimage()).into(iv_avator);
        ll_non.setVisibility(View.VISIBLE);
        tvState.setText("查看");
        tvState.setVisibility(View.VISIBLE);
        btnInvite.setVisibility(View.GONE);
        tv_name.setText(response.getNickname());
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.GONE);
        PromptUtil.closeProgressDialog();
    }

    private void notifyView(GetSearchUserInfoResponse response) {
        ll_non.setVisibility(View.VISIBLE);
        Glide.with(this).load(response.getFaceImage()).
                into(iv_avator);
        curUserId = response.getFriendId();
        // An isCheck of 2 shows the name and phone from the response with a view label; any other
        // value shows the typed phone and the invitation state.
        if (response.getIsCheck()==2){ //可以点击查看
            tvState.setText("查看");
            tvState.setVisibility(View.VISIBLE);
            btnInvite.setVisibility(View.GONE);
            tv_name.setText(response.getNickName());
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setText(response.getPhone());
        }else{  //显示邀请按钮
            tv_phone.setText(et_query.getText().toString().trim());
            tv_name.setVisibility(View.GONE);

            isInvite = response.getIsInvite();
            // An isInvite other than 1 or 2 leaves the label and button as they were.
            if (isInvite==1){ //已发出
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("已发出");
                btnInvite.setVisibility(View.GONE);
            }else if (isInvite==2){ //未发出
                tvState.setVisibility(View.GONE);
                btnInvite.setVisibility(View.VISIBLE);
            }
        }
        PromptUtil.closeProgressDialog();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_invite:
                Invite();
                break;
            case R.id.ll_non:
                // In phone mode the row opens the profile only while isInvite is still 0; once a
                // result or an invite sets it to 1 or 2, taps do nothing.
                if (isInvite==0 || type==1) { //跳转到用户主页，查看
                    Intent intent = new Intent(this, ShopCenterActivity.class);

                    ShopBean shopBean = new ShopBean();
                    shopBean.setClaimUserId(curUserId);
                    intent.putExtra("shopBean", shopBean);
                    startActivity(intent);
                }
                break;
            case R.id.ib_back:
            case R.id.tv_cancel:
                finish(false);
                break;
            case R.id.ib_search:
                Search();
                break;
            case R.id.search_clear:
                // Clearing only empties the field; a result already on screen stays.
                et_query.setText("");
                break;
        }
    }

    /**
     * 邀请好友
     */
    private void Invite() {
        PromptUtil.createDialog(this).show();
        StringRequest parRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            // Stays null when the body is not valid JSON, and the status check below guards
            // against that.
            private JSONObject obj;
            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A non-200 status or a body that cannot be parsed closes the dialog without any
                // message.
                if (obj != null && obj.optInt("status") == 200) {
                    isInvite = 1;
                    tvState.setVisibility(View.VISIBLE);
                    btnInvite.setVisibility(View.GONE);
                    tvState.setText("已发出");
                    final MyAlertDialog dialog = new MyAlertDialog(SearchContactActivity.this);
                    // The confirmation text depends on the search mode, and the dialog's only
                    // button just dismisses it.
                    dialog.setMessage(type==1?"你已添加对方为好友，请至信息里查看聊天记录":"加邀请已经发出，请等待对方回应，如对方没有注册，一个小时后还可以再次添加好友", 16, R.color.black, 17);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("phone",et_query.getText().toString().trim());
                params.put("act", "item_invite");
                return params;
            }
        };
        MyApplication.getmQueue().add(parRequest);
    }
}
