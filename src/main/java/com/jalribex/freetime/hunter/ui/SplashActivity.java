/*
 * Splash screen that waits 2 seconds, then sends first-time users to GuideActivity and everyone
 * else through a start-image check. The GO_HOME message calls getAdvImage, which either shows the
 * first advert image and starts the backHandler countdown, or opens MainActivity at once when the
 * request fails, returns no items, or returns a status other than 200. The countdown ticks once a
 * second from 3 and opens MainActivity at 0. Tapping the timer sets seconds to 0 to skip, and
 * tapping the image opens its H5 link in WebViewActivity.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.Image;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 应用程序欢迎界面（包含了如何进入主页面、是否现实第一次使用的指导页面等功能）
 */
public class SplashActivity extends Activity {
    private boolean isFirstUse;// 是否是第一次使用

    private static final int GO_GUIDE = 1001;// 进入引导页
    private static final long MAIN_DELAY_MILLIS = 2000;
    private static final long GUIDE_DELAY_MILLIS = 2000;
    private SharedPreferences mSharedPreference;
    private static final int GO_HOME = 1000;

    private ImageView iv_welcome, iv_adv;
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mSharedPreference = MyApplication.getmSharedPreference();
        // Turns the HUNTER_AUDIO preference on at every launch.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.HUNTER_AUDIO, true);
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        iv_adv = (ImageView) findViewById(R.id.iv_adv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        init();
        iv_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is only known after the advert has loaded; until then, or when it is
                // blank, a tap does nothing.
                if (url != null && !TextUtils.isEmpty(url.trim())) {
                    Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With seconds at 0 the next countdown tick opens MainActivity, up to one second
                // later.
                seconds = 0;
            }
        });
    }

    /**
     * H5 link of the advert being shown, set in getAdvImage.
     */
    String url;

    /**
     * Requests act=start_image from the USER_PART address and parses "items" into Image objects
     * with Gson; only a 200 status with a non-empty items array keeps the splash on screen.
     */
    private void getAdvImage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "start_image");
        JsonUTF8Request nearbyRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                int status = response.optInt("status");
                if (status == 200) {
                    Gson gson = new Gson();
                    if (response.has("items")) {
                        ArrayList<Image> items = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<Image>>() {
                        }.getType());
                        if (items.size() > 0) {
                            // Only the first item is used, both for the picture and for the link.
                            Glide.with(SplashActivity.this).load(items.get(0).getImage()).into(iv_adv);
                            iv_welcome.setVisibility(View.GONE);
                            // Starts the countdown at once; the first tick shows the skip label
                            // with 3.
                            backHandler.sendEmptyMessage(0);
                            if (items.size() > 0) {
                                url = items.get(0).getH5Url();
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
            }
        });
        MyApplication.getmQueue().add(nearbyRequest);
    }

    /**
     * IS_FIRST defaults to true when the key is absent, so a fresh install goes to the guide page.
     */
    private void init() {
        // 读取SharedPreferences中需要的数据
        isFirstUse = mSharedPreference.getBoolean(
                SharedPreferenceConstant.IS_FIRST, true);
        if (isFirstUse) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, GUIDE_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, MAIN_DELAY_MILLIS);
        }

    }

    /**
     * Handler:跳转到不同界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_GUIDE:
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    finish();
                    break;
                case GO_HOME:
                    getAdvImage();
                    break;

            }
            super.handleMessage(msg);
        }

    };

    /**
     * Countdown value: from 3 the ticks show 3, 2 and 1 one second apart, and the fourth message,
     * about 3 seconds after the first, opens MainActivity.
     */
    private int seconds = 3;

    private Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (seconds > 0) {
                tv_time.setText("跳过" + seconds);
                seconds--;
                // Each tick schedules the next one with what 0 until seconds reaches 0.
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

        }
    };

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
        //屏蔽back按钮
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about this activity's pause and resume so it can track the app's
        // foreground state.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
