/*
 * Exposes fields inherited from UserClickEntity: getters for the String userId and faceImage, and
 * a setter that lets a caller overwrite the int clickNum.
 */
package com.jalribex.freetime.hunter.response;

import com.jalribex.freetime.hunter.entity.UserClickEntity;

/**
 * 赛场里的一位参赛者（GetJoinShootingUsersResponse 的 item[]）。
 * 字段（userId、faceImage、clickNum 点击次数、ranking 名次等）沿用 UserClickEntity。
 */
public class JoinUserBean extends UserClickEntity {

    public String getUserId() {
        return userId;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
