/*
 * Extends BaseResponse with a list of MerchantHuiYuanBean entries; setItems stores the given
 * reference and getItems returns it unchanged, or null if it was never set.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class MerchantResponse extends BaseResponse {

    /**
     * 商家加入会员列表
     */
    private ArrayList<MerchantHuiYuanBean> items;

    public ArrayList<MerchantHuiYuanBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<MerchantHuiYuanBean> items) {
        this.items = items;
    }
}
