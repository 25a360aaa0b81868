/*
 * Describes a request to the user.do path with a private act defaulting to "express_back" and a
 * String userId. Both fields are reached only through their getters and setters.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

@RequestConfig(path = "user.do")
public class GetExemptionRequest extends BaseRequest {
    private String act = "express_back";

    public GetExemptionRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Stays null until setUserId is called.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
