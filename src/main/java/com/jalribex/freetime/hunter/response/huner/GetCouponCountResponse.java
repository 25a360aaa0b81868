/*
 * Response nesting a single CouponCountModel under couponCount, exposed both as a public field and
 * through its getter and setter.
 */
package com.jalribex.freetime.hunter.response.huner;

import com.jalribex.freetime.hunter.response.BaseResponse;

public class GetCouponCountResponse extends BaseResponse {

    public CouponCountModel couponCount;

    public CouponCountModel getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(CouponCountModel couponCount) {
        this.couponCount = couponCount;
    }
}
