/*
 * Carries the parameters of the receive_coupon call on user.do: which coupon is claimed and by
 * which user, with act fixed to that action unless setAct replaces it.
 */
package com.jalribex.freetime.hunter.request.hunter;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:领取猎物优惠券
 * @act: receive_coupon (POST)
 */
@RequestConfig(path = "user.do")
public class GetHunterCouponRequest extends BaseRequest {
    public GetHunterCouponRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "receive_coupon";
    /**
     * Each public field has a matching getter and setter, so writing the field directly and
     * calling the setter store the same value.
     */
    public String couponId;
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
