/*
 * Annotated with the skill.do path, it carries act logistics_list, which setAct can replace.
 * Everything else comes from BaseListRequest.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取快递列表
 * @act: logistics_list
 *
 */

@RequestConfig(path = "skill.do")
public class GetLogisticsRequest extends BaseListRequest {
    public GetLogisticsRequest(Context cxt) {
        super(cxt);
    }

    private String act = "logistics_list";

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
