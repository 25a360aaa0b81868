package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取首页轮播图
 * @act: model_banner (GET); the reply's items carry imageUrl and shareUrl.
 */
@RequestConfig(path = "user.do")
public class GetModelBannerDataRequest extends BaseRequest {
    public GetModelBannerDataRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "model_banner";
    public String userId;
    /**
     * Banner position; the home page asks for 5.
     */
    public int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
