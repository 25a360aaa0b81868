/*
 * Stand-in for the WeChat SDK response base (not the vendor's code). toBundle/fromBundle carry a
 * response inside the Intent that opens the app's wxapi callback activity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxapi_command_type", getType());
        bundle.putInt("wxapi_baseresp_errcode", errCode);
        bundle.putString("wxapi_baseresp_errstr", errStr);
        bundle.putString("wxapi_baseresp_transaction", transaction);
        bundle.putString("wxapi_baseresp_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_baseresp_errcode");
        errStr = bundle.getString("wxapi_baseresp_errstr");
        transaction = bundle.getString("wxapi_baseresp_transaction");
        openId = bundle.getString("wxapi_baseresp_openid");
    }
}
