package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:支付完成后加入比赛，获取比赛id
 * @act: join_shooting (POST); the reply's shootingId is an int.
 */
@RequestConfig(path = "skill.do")
public class JoinShootingRequest extends BaseRequest {
    public JoinShootingRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "join_shooting";
    /**
     * Callers parse the member id with Integer.parseInt and set the fields directly.
     */
    public int userId;
    /**
     * The paid order, as returned by apply_skill.
     */
    public String orderNo;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
