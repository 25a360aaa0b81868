/*
 * Carries userId, shootingId, version and clickNum for the shooting_over path. It signs them the
 * same way as the other SignRequest subclasses, by passing toString's text through StrToMap.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

import java.util.Map;

@RequestConfig(path = "skill.do?act=shooting_over")
public class FinishShootingRequest extends SignRequest {
    public FinishShootingRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The int fields default to 0, so an unset userId signs as "0" rather than "null".
     */
    public int userId;
    public int shootingId;
    public String version = "V3";
    public int clickNum;

    @Override
    public Map<String, Object> signStr() {
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // The apostrophes after the int values are stripped by clean(), so userId 5 signs as "5"
        // and version V3 as "V3".
        return "FinishShootingRequest{" +
                "userId=" + userId + '\'' + splitStr +
                " shootingId=" + shootingId + '\'' + splitStr +
                " version='" + version + '\'' + splitStr +
                " clickNum=" + clickNum + '\'' + '}';
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShootingId() {
        return shootingId;
    }

    public void setShootingId(int shootingId) {
        this.shootingId = shootingId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
