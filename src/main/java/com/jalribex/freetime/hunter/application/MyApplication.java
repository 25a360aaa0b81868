/*
 * Sets up process-wide services when the application starts: a Volley request queue with a disk
 * cache, the "hunter" preferences file, JPush, and a request for app parameters. Static accessors
 * expose the queue, the preferences and two values set elsewhere. The results of loadAppParam are
 * kept on the instance and read through its getters.
 */
package com.jalribex.freetime.hunter.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.jalribex.freetime.hunter.request.user.GetVIPRequest;
import com.jalribex.freetime.hunter.response.user.GetVIPResponse;
import com.jalribex.freetime.hunter.response.user.Protocol;
import com.jalribex.freetime.hunter.response.user.ShootingLabel;
import com.jalribex.freetime.hunter.response.user.ShottingParamBean;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import cn.jpush.android.api.JPushInterface;

import java.io.File;

/**
 * 应用程序：请求队列、配置存储和 app_param 配置
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static MyApplication instance;
    private static RequestQueue mQueue;
    private static SharedPreferences mSharedPreference;
    private static boolean isUpdate;
    private static String appDetailUrl;

    /**
     * These three stay null until a loadAppParam request succeeds.
     */
    private ShootingLabel shootingLabel;
    private ShottingParamBean shootingParam;
    private Protocol protocol;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // built as Volley.newRequestQueue does on current Android, without its HttpClient path
        mQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // A hand-built RequestQueue sends nothing until start is called.
        mQueue.start();
        // MODE_PRIVATE limits the file to this app.
        mSharedPreference = getSharedPreferences("hunter", Context.MODE_PRIVATE);
        JPushInterface.init(this);
        loadAppParam();
    }

    /**
     * 读取 app_param：猎物标签、赛场时间和协议地址
     */
    public void loadAppParam() {
        RequestManager.builder().setResponse(GetVIPResponse.class).setRequestListener(
                new RequestInterface<GetVIPResponse>() {
                    @Override
                    public void onReceivedData(GetVIPResponse response) {
                        // A null or unsuccessful response leaves all three values as they were.
                        if (response != null && response.succeeded()) {
                            shootingLabel = response.getShootingLabel();
                            shootingParam = response.getShootingParam();
                            protocol = response.getProtocol();
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                    }
                }).requestByGet(new GetVIPRequest(this));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static RequestQueue getmQueue() {
        return mQueue;
    }

    public static SharedPreferences getmSharedPreference() {
        return mSharedPreference;
    }

    public static boolean isUpdate() {
        return isUpdate;
    }

    public static void setIsUpdate(boolean update) {
        isUpdate = update;
    }

    public static String getAppDetailUrl() {
        return appDetailUrl;
    }

    public static void setAppDetailUrl(String url) {
        appDetailUrl = url;
    }

    public ShootingLabel getShootingLabel() {
        return shootingLabel;
    }

    public ShottingParamBean getShootingParam() {
        return shootingParam;
    }

    public Protocol getProtocol() {
        return protocol;
    }
}
