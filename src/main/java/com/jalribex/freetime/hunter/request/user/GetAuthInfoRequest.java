/*
 * Describes a request to the user.do path whose only field of its own is act, defaulting to
 * "product_authentication"; the constructor only hands the Context to BaseRequest.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

@RequestConfig(path = "user.do")
public class GetAuthInfoRequest extends BaseRequest {
    public String act = "product_authentication";

    public GetAuthInfoRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
