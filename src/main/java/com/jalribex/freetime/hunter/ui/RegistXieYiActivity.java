package com.jalribex.freetime.hunter.ui;

import android.os.Bundle;

import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.response.user.Protocol;

/**
 * 用户协议：WebViewActivity 打开 app_param 的 protocol.userProtocol（同注册页的“用户协议”链接）
 */
public class RegistXieYiActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads "url" in onCreate and compares it later, so it must not be null.
        Protocol protocol = MyApplication.getInstance().getProtocol();
        String url = protocol == null ? null : protocol.getUserProtocol();
        getIntent().putExtra("url", url == null ? "" : url);
        super.onCreate(savedInstanceState);
    }
}
