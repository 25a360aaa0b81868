package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:获取可能感兴趣的人
 * @act: item_interest (GET)
 */
@RequestConfig(path = "user.do")
public class GetInterestRequest extends BaseListRequest {
    public GetInterestRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "item_interest";
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
