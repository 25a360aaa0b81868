/*
 * Holds the order parameters for the apply_skill path with version V7: user and skill ids, memo,
 * counts, address, logistics flag, coupon, total and paid prices, and categroys. signStr passes
 * the toString text through StrToMap, so each field listed there is signed as a string. A new
 * field must also be added to toString to be signed. Numbers appear in Java's default text form,
 * which then becomes part of the signed value.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * @description:开拍接口
 */
@RequestConfig(path = "skill.do?act=apply_skill")
public class OpenShootingRequest extends SignRequest implements Serializable {
    public OpenShootingRequest(Context cxt) {
        super(cxt);
    }

    /**
     * Defaults to V7; it differs from the V6 that CreateOrderRequest sends on the same path.
     */
    public String version = "V7";
    public String userId;
    public String skillId;
    public String memo;
    /**
     * buyNum and userNum default to 0 and are written without quotes, so an unset count signs as
     * "0".
     */
    public int buyNum;
    public int userNum;
    public String addressId;
    /**
     * A plain int; its signed text is the decimal value, "0" when unset.
     */
    public int isLogistics;
    public String couponId;// 优惠卷ID
    /**
     * Doubles are written by Double.toString, so totalPrice 10 signs as "10.0" and 12.5 as "12.5".
     * The sign therefore depends on that exact text.
     */
    public double totalPrice;// '总价',  
    public double realPrice;//支付价格
    public String categroys;
    @Override
    public Map<String, Object> signStr() {
        // Rebuilt from the current fields on every call.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // Entry order here does not change the result, because StrToMap stores entries in a
        // HashMap; only the key names and value texts matter. An unset couponId signs as "null".
        return "OpenShootingRequest{" +
                "userId='" + userId + '\'' + splitStr +
                " skillId='" + skillId + '\'' + splitStr +
                " version='" + version + '\'' + splitStr +
                " memo='" + memo + '\'' + splitStr +
                " buyNum=" + buyNum + splitStr +
                " userNum=" + userNum + splitStr +
                " addressId='" + addressId + '\'' + splitStr +
                " couponId='" + couponId + '\'' + splitStr +
                " isLogistics=" + isLogistics + '\'' + splitStr +
                " categroys='" + categroys + '\'' + splitStr +
                " realPrice=" + realPrice + '\'' + splitStr +
                " totalPrice=" + totalPrice + '}';
    }
    public String getCategroys() {
        return categroys;
    }

    public void setCategroys(String categroys) {
        this.categroys = categroys;
    }
    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public void setIsLogistics(int isLogistics) {
        this.isLogistics = isLogistics;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
