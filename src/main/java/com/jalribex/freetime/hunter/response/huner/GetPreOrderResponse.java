/*
 * Adds a coupon list and a message list to BaseResponse. Neither list starts initialised, so each
 * getter may return null, and it returns the stored list itself rather than a copy.
 */
package com.jalribex.freetime.hunter.response.huner;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

/**
 * 下单前的信息（GetPreOrderRequest）：可用的优惠券和各开赛人数的提示。
 */
public class GetPreOrderResponse extends BaseResponse {
    private ArrayList<CouponModel> coupon;
    private ArrayList<CouponMsgModel> shootingMsg;

    public ArrayList<CouponModel> getCoupon() {
        return coupon;
    }

    public ArrayList<CouponMsgModel> getShootingMsg() {
        return shootingMsg;
    }
}
