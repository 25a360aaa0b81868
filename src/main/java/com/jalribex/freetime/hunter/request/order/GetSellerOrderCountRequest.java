/*
 * Describes a request to the newskill.do path whose act defaults to "seller_order_num" and which
 * carries a caller-set userId; the constructor only hands the Context to BaseRequest.
 */
package com.jalribex.freetime.hunter.request.order;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * 卖主订单数量
 */
@RequestConfig(path = "newskill.do")
public class GetSellerOrderCountRequest extends BaseRequest {
    /**
     * Public as well as reachable through getAct/setAct, so both routes change the same value.
     */
    public String act = "seller_order_num";

    public GetSellerOrderCountRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
