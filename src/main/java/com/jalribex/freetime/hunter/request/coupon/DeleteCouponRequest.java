/*
 * Carries one userCouponId for the delete_user_coupon path. It extends BaseRequest directly, so
 * the code here adds no sign or timestamp, and userCouponId is 0 until set.
 */
package com.jalribex.freetime.hunter.request.coupon;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:删除优惠券
 *
 */
@RequestConfig(path = "user.do?act=delete_user_coupon")
public class DeleteCouponRequest extends BaseRequest {
    public DeleteCouponRequest(Context cxt) {
        super(cxt);
    }

    public int userCouponId;

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }
}
