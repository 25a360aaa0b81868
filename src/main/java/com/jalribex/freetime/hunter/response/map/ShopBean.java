/*
 * A shop as it appears in list or map results. It holds a String id, face images for the claimer
 * and creator, contact, address, media and share fields, coordinates, a distance, and view and
 * share counts. Only claimUserId, latitude and longitude have setters, so a caller can build or
 * adjust an instance with just those filled in. It is Serializable with only String and int
 * fields, so it can be passed whole in an Android Bundle.
 */
package com.jalribex.freetime.hunter.response.map;

import java.io.Serializable;

/**
 * 地图、列表里的店铺（GetShopListRequest 的 items[]）；
 * 只设了 claimUserId 时代表一位用户的店铺页。
 */
public class ShopBean implements Serializable {
    /**
     * The id is a String here, while MerchantBean uses an int merchantId, so the two must be
     * converted before they are matched.
     */
    private String id;
    /** 店主（认领人）的用户 id */
    private String claimUserId;
    private String claimFaceImage;
    private String createFaceImage;
    private int industryId;
    private String merchantName;
    private String merchantTitle;
    private String merchantPhone;
    private String merchantTel;
    private String address;
    private String street;
    private String homeImage;
    private String mediaUrl;
    private String shareUrl;
    private String latitude;
    private String longitude;
    /** 米 */
    private int distance;
    private int lookNum;
    private int shareNum;
    private int status;

    public String getId() {
        return id;
    }

    public String getClaimUserId() {
        return claimUserId;
    }

    public void setClaimUserId(String claimUserId) {
        this.claimUserId = claimUserId;
    }

    public String getClaimFaceImage() {
        return claimFaceImage;
    }

    public String getCreateFaceImage() {
        return createFaceImage;
    }

    public int getIndustryId() {
        return industryId;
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

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Latitude and longitude are set independently, and setting one does not change the other.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public int getLookNum() {
        return lookNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getStatus() {
        return status;
    }
}
