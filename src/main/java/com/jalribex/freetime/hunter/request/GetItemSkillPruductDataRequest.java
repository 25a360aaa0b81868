package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

/**
 * @description:获取三级分类猎物列表 / 某用户的商品列表
 * @act: item_skill (GET), type 4; GetProjectDataRequest uses the same act with type 3.
 * page is an item offset. Numeric filters are boxed: one left unset is not sent.
 */
@RequestConfig(path = "skill.do")
public class GetItemSkillPruductDataRequest extends BaseListRequest {
    public GetItemSkillPruductDataRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "item_skill";
    public String cityId;
    public String userId;
    public String industryId;
    /**
     * Owner whose products are listed (shop centre); null for the category list.
     */
    public String skillUserId;
    public Integer type;
    /**
     * 2 while the recommend tab is active, 3 for a chosen category.
     */
    public Integer level;
    public String version;
    /**
     * 0 default, 1 distance, 2 price, 3 rating, 4 coupon, 5 gift.
     */
    public String sortType;
    /**
     * 0 online hunts, 1 offline (face-to-face) hunts; unset means both.
     */
    public Integer isOnlyDoor;
    /**
     * Sent only with sortType 1.
     */
    public String lat;
    public String lng;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getSkillUserId() {
        return skillUserId;
    }

    public void setSkillUserId(String skillUserId) {
        this.skillUserId = skillUserId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public Integer getIsOnlyDoor() {
        return isOnlyDoor;
    }

    public void setIsOnlyDoor(Integer isOnlyDoor) {
        this.isOnlyDoor = isOnlyDoor;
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
