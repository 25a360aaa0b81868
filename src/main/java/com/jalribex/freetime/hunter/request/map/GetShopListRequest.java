/*
 * Carries one page of the shop list, sent as merchant_list on merchant.do, with the viewer's id
 * and position and two optional filters on top of the inherited paging fields.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:获取店铺列表
 * @act: merchant_list (GET); page is an item offset. industryId and merchantName filter
 * the list when set.
 */
@RequestConfig(path = "merchant.do")
public class GetShopListRequest extends BaseListRequest {
    /**
     * Paging comes from the parent. For the third page of 10 shops, the caller sets pageSize 10
     * and page 20, the offset 2 * 10, not 2 or 3.
     */
    public GetShopListRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path merchant.do holds no act, so this field names the action.
     */
    public String act = "merchant_list";
    public String userId;
    /**
     * The position is kept as text and passed on as set, without parsing.
     */
    public String lat;
    public String lng;
    /**
     * Unlike in CreateShopRequest, the category is a String here, so leaving it null leaves the
     * filter out instead of sending 0.
     */
    public String industryId;
    public String merchantName;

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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
