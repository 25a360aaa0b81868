package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取预支付信息（可用优惠券）
 * @act: pre_order (GET); the reply's coupon lists the coupons this user may use on the skill.
 */
@RequestConfig(path = "skill.do")
public class GetPreOrderRequest extends BaseRequest {
    public GetPreOrderRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "pre_order";
    public String skillId;
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
