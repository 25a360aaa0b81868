/*
 * Holds act coupon_count and a userId for the user.do path, on top of BaseListRequest. userId
 * stays null until set. Here act is public, while GetLogisticsRequest and GetShopTypeRequest keep
 * theirs private.
 */
package com.jalribex.freetime.hunter.request.coupon;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description: 获取优惠卷数量
 * 
 */
@RequestConfig(path = "user.do")
public class GetCouponCountRequest extends BaseListRequest {
    public GetCouponCountRequest(Context cxt){super(cxt);}

    public String act = "coupon_count";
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
