package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:修改消息提醒设置
 * @act: update_shows (POST), beside shows_list.
 */
@RequestConfig(path = "user.do")
public class UpdateShowRequest extends BaseRequest {
    public UpdateShowRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "update_shows";
    public String userId;
    /**
     * Type of the notice switched; checked and unchecked send the same, so the server toggles it.
     */
    public String shows;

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

    public String getShows() {
        return shows;
    }

    public void setShows(String shows) {
        this.shows = shows;
    }
}
