/*
 * Describes a request to the newskill.do path whose act defaults to "buyer_order_num" and which
 * carries a caller-set userId; the constructor only hands the Context to BaseRequest.
 */
package com.jalribex.freetime.hunter.request.order;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * 买家订单数量
 */
@RequestConfig(path = "newskill.do")
public class GetOrderCountRequest extends BaseRequest {
    public String act = "buyer_order_num";

    public GetOrderCountRequest(Context context) {
        super(context);
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Stays null until setUserId is called.
     */
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
