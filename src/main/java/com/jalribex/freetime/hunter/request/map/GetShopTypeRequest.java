/*
 * Extends BaseListRequest with the merchant.do path and a private act. act starts as
 * offline_shooting and is read or replaced only through getAct and setAct.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * 获取商户分类列表
 */
@RequestConfig(path = "merchant.do")
public class GetShopTypeRequest extends BaseListRequest {
    public GetShopTypeRequest(Context cxt) {
        super(cxt);
    }

    private String act = "offline_shooting";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

}
