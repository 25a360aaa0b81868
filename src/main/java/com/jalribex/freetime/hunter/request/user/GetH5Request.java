package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:获取H5链接配置（做任务、猎物看点、推荐应用）
 * @act: h5_list (GET); the reply's items carry name and h5.
 */
@RequestConfig(path = "user.do")
public class GetH5Request extends BaseRequest {
    public GetH5Request(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "h5_list";
    public String version;
    /**
     * Boxed: callers set it only when a member is logged in, and an unset id is not sent.
     */
    public Integer userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
