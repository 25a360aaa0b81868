/*
 * Describes a request whose action is fixed in the path's query string and which carries a
 * discount amount and a String userId.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

@RequestConfig(path = "user.do?act=update_shootingDiscountsAmount")
public class SetMoneyRequest extends BaseRequest {
    public SetMoneyRequest(Context context) {
        super(context);
    }

    /**
     * A double, so it is 0.0 until set and holds the amount in binary floating point, not exact
     * decimal.
     */
    private double shootingDiscountsAmount; //拍摄优惠金额

    public double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public void setShootingDiscountsAmount(double shootingDiscountsAmount) {
        this.shootingDiscountsAmount = shootingDiscountsAmount;
    }

    /**
     * Unlike the amount, this is null until setUserId is called.
     */
    private String userId;  //用户ID

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
