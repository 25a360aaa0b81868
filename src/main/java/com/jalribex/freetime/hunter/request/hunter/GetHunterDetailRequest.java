/*
 * Carries the parameters of the item_detail call on skill.do: the hunt to show, the viewing user
 * and a position. version is preset, so a caller that sets only skillId and userId still asks for
 * V5.
 */
package com.jalribex.freetime.hunter.request.hunter;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:获取猎物详情
 * @act: item_detail (GET), version V5, the same call HunterEditActivity makes.
 */
@RequestConfig(path = "skill.do")
public class GetHunterDetailRequest extends BaseRequest {
    public GetHunterDetailRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "item_detail";
    /**
     * Unlike the other fields this one is preset. setVersion changes it for this instance only,
     * since each new bean starts again at V5.
     */
    public String version = "V5";
    public String skillId;
    public String userId;
    /**
     * The viewer's position, kept as text. The bean passes on whatever string the caller sets,
     * without parsing or checking it.
     */
    public String lat;
    public String lng;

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

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
