package com.jalribex.freetime.hunter.wxapi;

/**
 * WeChat settings. The app id is the same placeholder LoginActivity registers.
 */
public class WXConstant {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
