package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:检查该人数的比赛是否已开启及库存
 * @act: check_shooting (POST); the reply gives isStart (0 none open, 2 already joined by
 * this user, else one is open) and stockNum.
 */
@RequestConfig(path = "skill.do")
public class CheckShootingRequest extends BaseRequest {
    public CheckShootingRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "check_shooting";
    /**
     * Callers parse the ids with Integer.parseInt and set the fields directly.
     */
    public int userId;
    public int skillId;
    /**
     * Head count of the competition asked about.
     */
    public int userNum;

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

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
