/*
 * Describes a list request to the user.do path, built on BaseListRequest, with act defaulting to
 * "app_param" and source defaulting to "norvoto". Neither needs to be set before use.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

@RequestConfig(path = "user.do")
public class GetVIPRequest extends BaseListRequest {
    public String act = "app_param";
    public String source = "norvoto";

    public GetVIPRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
