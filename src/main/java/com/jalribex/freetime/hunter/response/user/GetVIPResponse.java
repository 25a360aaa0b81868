/*
 * Bundles several parts into one BaseResponse: an OssParamBean, a ShottingParamBean for shooting
 * timing, the ShootingLabel and SkillLabel text groups, a VIPBean list, Protocol texts and About
 * text. Each part is an independent reference with its own plain getter and setter, so any of them
 * can be null when it is absent. ShottingParamBean, ShootingLabel, SkillLabel, Protocol and About
 * are each Serializable.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetVIPResponse extends BaseResponse {

    private OssParamBean ossParam;
    private ShottingParamBean shootingParam;
    private ShootingLabel shootingLabel;
    private SkillLabel skillLabel;
    private ArrayList<VIPBean> items;
    private Protocol protocol;
    private About about;

    public OssParamBean getOssParam() {
        return ossParam;
    }

    public void setOssParam(OssParamBean ossParam) {
        this.ossParam = ossParam;
    }

    /**
     * The accessors use the name shootingParam while the type is ShottingParamBean; both names
     * refer to this one field.
     */
    public ShottingParamBean getShootingParam() {
        return shootingParam;
    }

    public void setShootingParam(ShottingParamBean shootingParam) {
        this.shootingParam = shootingParam;
    }

    public ShootingLabel getShootingLabel() {
        return shootingLabel;
    }

    public void setShootingLabel(ShootingLabel shootingLabel) {
        this.shootingLabel = shootingLabel;
    }

    public ArrayList<VIPBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<VIPBean> items) {
        this.items = items;
    }

    public SkillLabel getSkillLabel() {
        return skillLabel;
    }

    public void setSkillLabel(SkillLabel skillLabel) {
        this.skillLabel = skillLabel;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }
}
