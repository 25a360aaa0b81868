/*
 * Full details of one shop as read from a reply, identified by an int merchantId, with owner ids,
 * industry, names, contacts, address, media and coordinates. Only claimUserId, createUserId and
 * homeImage have setters, so those are the only values a caller can change on an instance it
 * holds. It is Serializable with only int and String fields, so it can be passed whole in an
 * Android Bundle.
 */
package com.jalribex.freetime.hunter.response.map;

import java.io.Serializable;

/**
 * 店铺信息（merchant_detail 的 merchantInfo[]）。
 */
public class MerchantBean implements Serializable {
    /**
     * merchantId is an int here, while UpdateShopRequest takes it as a String, so it must be
     * converted when building an update; for example, 42 becomes "42".
     */
    private int merchantId;
    /** 认领人，0 未认领 */
    private int claimUserId;
    /** 创建人，1 表示没有店铺、只显示用户资料 */
    private int createUserId;
    private int industryId;
    private String industryName;
    private String merchantName;
    /** 主营 */
    private String merchantTitle;
    private String merchantPhone;
    private String merchantTel;
    private String address;
    private String street;
    private String homeImage;
    private String mediaUrl;
    /**
     * Coordinates are text rather than numbers, so parse them before computing with them.
     */
    private String latitude;
    private String longitude;
    private int status;

    public int getMerchantId() {
        return merchantId;
    }

    public int getClaimUserId() {
        return claimUserId;
    }

    public void setClaimUserId(int claimUserId) {
        this.claimUserId = claimUserId;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantTitle() {
        return merchantTitle;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMerchantTel() {
        return merchantTel;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getStatus() {
        return status;
    }
}
