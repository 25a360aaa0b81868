/*
 * Holds one area's shipping fee entry: area name, province or city id and fee. All three are
 * strings with setters, so entries can be built or edited in the app as well as read.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 按地区设置的运费（express_back 的 exemptionList[]）。
 */
public class ExemptionModel implements Serializable {
    /** 地区名 */
    private String area;
    /** 省或市的 id */
    private String areaId;
    /** 运费（元） */
    private String areaFee;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaFee() {
        return areaFee;
    }

    /**
     * The fee text is stored as given; no parsing or range check happens here.
     */
    public void setAreaFee(String areaFee) {
        this.areaFee = areaFee;
    }
}
