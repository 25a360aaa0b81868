/*
 * Describes a request to the user.do path with act defaulting to "free_info" and an int userId
 * naming the user to look up.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * 根据Id获取用户
 */
@RequestConfig(path = "user.do")
public class GetUserInfoRequest extends BaseRequest {
    public GetUserInfoRequest(Context context) {
        super(context);
    }

    /**
     * As an int it is 0, not null, when setUserId is never called.
     */
    public int userId;
    public String act = "free_info";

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
