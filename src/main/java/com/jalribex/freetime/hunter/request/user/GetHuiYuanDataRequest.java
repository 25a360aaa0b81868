package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:获取商家加入会员的滚动消息
 * @act: member_list (GET); the reply's items carry content.
 */
@RequestConfig(path = "user.do")
public class GetHuiYuanDataRequest extends BaseRequest {
    public GetHuiYuanDataRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "member_list";
    public String version;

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
}
