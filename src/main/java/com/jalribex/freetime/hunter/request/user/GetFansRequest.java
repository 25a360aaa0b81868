package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:获取粉丝 / 来访列表
 * @act: item_fans (fans) or item_come (visitors), set by the caller (GET).
 */
@RequestConfig(path = "user.do")
public class GetFansRequest extends BaseListRequest {
    public GetFansRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "item_fans";
    public int userId;
    /**
     * 1 fans, 2 friends.
     */
    public int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
