package com.jalribex.freetime.hunter.request.order;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:卖家订单列表
 * @act: seller_order (GET), beside seller_order_num on newskill.do.
 */
@RequestConfig(path = "newskill.do")
public class GetOrderRequest extends BaseListRequest {
    public GetOrderRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path newskill.do holds no act, so this field names the action.
     */
    public String act = "seller_order";
    public String userId;
    /**
     * Order tab, 0 to 5.
     */
    public String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
