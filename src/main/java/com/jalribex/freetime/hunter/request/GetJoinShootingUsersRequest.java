package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取比赛信息及参与用户
 * @act: shooting_users (GET); the reply carries the competition (shootingId, startTime,
 * nowTime, shootingStatus, ...) and its players in item.
 */
@RequestConfig(path = "skill.do")
public class GetJoinShootingUsersRequest extends BaseRequest {
    public GetJoinShootingUsersRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "shooting_users";
    public String userId;
    public String shootingId;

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

    public String getShootingId() {
        return shootingId;
    }

    public void setShootingId(String shootingId) {
        this.shootingId = shootingId;
    }
}
