package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:按参与人数获取猎物价格（人数、单价、优惠）
 * @act: add_shooting (POST); the reply's result carries personNum, personPrice,
 * shootingDiscountsAmount, couponAmount, disCountAmount and ranking.
 */
@RequestConfig(path = "skill.do")
public class AddShootingRequest extends BaseRequest {
    public AddShootingRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "add_shooting";
    public String userId;
    public String skillId;
    /**
     * Number of participants the price is asked for.
     */
    public int buyNum;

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

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
