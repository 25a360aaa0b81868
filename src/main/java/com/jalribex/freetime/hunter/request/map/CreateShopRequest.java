/*
 * Carries the form for a new shop, sent as merchant_add on merchant.do: owner, names, two phone
 * fields, category, address parts, coordinates, and the OSS keys of the cover image and the video.
 * The media fields hold keys rather than file content, so the bean stays plain text.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:创建店铺
 * @act: merchant_add (POST)
 */
@RequestConfig(path = "merchant.do")
public class CreateShopRequest extends BaseRequest {
    public CreateShopRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path merchant.do holds no act, so this field names the action.
     */
    public String act = "merchant_add";
    public String userId;
    public String merchantName;
    public String merchantTitle;
    /**
     * merchantPhone and merchantTel are separate text fields. The bean checks neither for format,
     * and it does not require either one to be filled.
     */
    public String merchantPhone;
    public String merchantTel;
    /**
     * Shop category id.
     */
    public int industryId;
    /**
     * address and street are held apart; the bean keeps both as set and joins neither.
     */
    public String address;
    public String street;
    /**
     * Coordinates travel as text and are named longitude and latitude here, rather than the lat
     * and lng used by the list and detail beans, so the two kinds of bean are not interchangeable.
     */
    public String longitude;
    public String latitude;
    /**
     * OSS key of the cover image.
     */
    public String homeImage;
    /**
     * OSS key of the shop video.
     */
    public String mediaUrl;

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

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantTitle() {
        return merchantTitle;
    }

    public void setMerchantTitle(String merchantTitle) {
        this.merchantTitle = merchantTitle;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getMerchantTel() {
        return merchantTel;
    }

    public void setMerchantTel(String merchantTel) {
        this.merchantTel = merchantTel;
    }

    public int getIndustryId() {
        return industryId;
    }

    /**
     * Because the field is an int, the category can never be left out: a bean whose id is never
     * set sends 0, while the String fields left unset stay null.
     */
    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
