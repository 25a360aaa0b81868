/*
 * Stand-in for the WeChat SDK API handle (not the vendor's code); see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads a WeChat answer out of the Intent and hands it to handler.onResp; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
