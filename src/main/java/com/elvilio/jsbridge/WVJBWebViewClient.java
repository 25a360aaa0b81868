/*
 * Ties page loading to the bridge: when a page starts, outgoing messages are held, and when it
 * finishes the script is injected and the held messages are sent.
 */
package com.elvilio.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WVJBWebView 的 WebViewClient：页面开始加载时暂存发给页面的消息，加载完注入 JS 桥。
 * 子类重写 onPageStarted / onPageFinished 时要调用 super。
 */
public class WVJBWebViewClient extends WebViewClient {
    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.resetBridge();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
