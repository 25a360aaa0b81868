package com.jalribex.freetime.hunter.request.coupon;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:获取我的优惠券列表
 * @act: user_coupon (GET); the reply's list is under item (singular).
 */
@RequestConfig(path = "user.do")
public class GetCouponListRequest extends BaseListRequest {
    public GetCouponListRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "user_coupon";
    public String userId;
    /**
     * Tab of the coupon list the caller shows.
     */
    public int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
