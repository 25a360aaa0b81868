/*
 * Describes a list request to the user.do path, built on BaseListRequest, with act defaulting to
 * "region_manager" and an int userId that the caller sets.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

@RequestConfig(path = "user.do")
public class GetPmRequest extends BaseListRequest {
    public GetPmRequest(Context context) {
        super(context);
    }

    /**
     * As an int it is 0, not null, when setUserId is never called.
     */
    public int userId;
    public String act = "region_manager";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
