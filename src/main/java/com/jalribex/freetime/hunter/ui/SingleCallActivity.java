/*
 * Shows a one-to-one video call screen. initWidget reads the other party's id and the call
 * direction from the launching intent, shows that id at once, and then asks the user endpoint for
 * the party's nickname and avatar, which replace the id when the answer arrives. Both buttons only
 * finish the activity. onDestroy cancels the pending request by its tag.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;

import io.rong.callkit.RongCallAction;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 单人视频通话（RongCallKit 的 io.rong.intent.action.voip.SINGLEVIDEO / SINGLEAUDIO 目标）。
 * There is no call service behind it: it shows the other party ("targetId", name and avatar from
 * free_info) and the call state, and hanging up closes it.
 */
public class SingleCallActivity extends BaseActivity {
    /**
     * Holds the raw targetId until a successful response overwrites it with the nickname.
     */
    private TextView tv_name;
    private ImageView iv_avator;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_single_call);
        setTitle("视频通话");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_hangup).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        String targetId = getIntent().getStringExtra("targetId");
        tv_name.setText(targetId);
        // The state text depends only on whether callAction equals the outgoing-call action name.
        // A missing extra compares unequal, so it shows the incoming text.
        boolean outgoing = RongCallAction.ACTION_OUTGOING_CALL.getName()
                .equals(getIntent().getStringExtra("callAction"));
        ((TextView) findViewById(R.id.tv_state)).setText(outgoing ? "正在等待对方接受邀请…" : "邀请你进行视频通话");
        // This runs after the views are bound, because the response callback writes into tv_name
        // and iv_avator.
        getCallee(targetId);
    }

    /**
     * 对方昵称和头像（user.do act=free_info）
     */
    private void getCallee(String targetId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "free_info");
        map.put("userId", targetId);
        // This is a GET with act and userId as query parameters and no body.
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status 200 in the JSON body updates the views. Any other status, or
                        // a failed request, leaves the targetId showing and the avatar empty.
                        if (response.optInt("status") == 200) {
                            tv_name.setText(response.optString("nickname"));
                            Glide.with(SingleCallActivity.this).load(response.optString("faceimage")).into(iv_avator);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The activity is the tag, so cancelAll in onDestroy stops a late response from being
        // delivered after the screen is gone.
        request.setTag(this);
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getmQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // Both buttons share one path, and nothing is sent to the other party on hang-up.
            case R.id.btn_hangup:
                finish();
                break;
        }
    }
}
