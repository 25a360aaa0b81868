/*
 * Carries a claim on an existing shop, sent as merchant_claim on merchant.do: the claiming user,
 * the shop and the key of a proof document already uploaded.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:认领店铺
 * @act: merchant_claim (POST)
 */
@RequestConfig(path = "merchant.do")
public class ClaimShopRequest extends BaseRequest {
    /**
     * Only passes the context up to the parent; every field except act starts unset.
     */
    public ClaimShopRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path merchant.do holds no act, so this field names the action.
     */
    public String act = "merchant_claim";
    public String userId;
    /**
     * merchantId is a String here, while ShareNumberShopRequest holds the same id as an int, so a
     * caller with one form of the id must convert it for the other bean.
     */
    public String merchantId;
    /**
     * OSS key of the uploaded proof document.
     */
    public String validDocumentation;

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

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getValidDocumentation() {
        return validDocumentation;
    }

    public void setValidDocumentation(String validDocumentation) {
        this.validDocumentation = validDocumentation;
    }
}
