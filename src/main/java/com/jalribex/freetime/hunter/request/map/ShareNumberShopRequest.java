/*
 * Reports one share of a shop, sent as merchant_share on merchant.do with the shop and the sharing
 * user.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:店铺分享次数加一
 * @act: merchant_share (POST)
 */
@RequestConfig(path = "merchant.do")
public class ShareNumberShopRequest extends BaseRequest {
    public ShareNumberShopRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path merchant.do holds no act, so this field names the action.
     */
    public String act = "merchant_share";
    /**
     * Because the field is an int, a bean whose shop is never set still sends merchantId 0.
     * ClaimShopRequest holds the same id as a String.
     */
    public int merchantId;
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
