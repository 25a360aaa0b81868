package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取会员页轮播图（图片与H5链接）
 * @act: h5_banner (GET); the reply's items carry content (image) and h5Url.
 */
@RequestConfig(path = "user.do")
public class GetBannerH5DataRequest extends BaseRequest {
    public GetBannerH5DataRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "h5_banner";
    /**
     * Banner position; the membership page asks for 5.
     */
    public int type;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
