/*
 * Holds the parameters for the apply_skill path and builds their signing map. Callers fill the
 * public fields. SignRequest.getSign then calls signStr, which feeds this class's toString text
 * through StrToMap. toString is therefore the signing format: each field it lists becomes a map
 * key with a string value, and timestamp is added after. A field added to the class is signed only
 * if toString also lists it.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;

import java.io.Serializable;
import java.util.Map;

/***
 * '创建订单接口'
 */
@RequestConfig(path = "skill.do?act=apply_skill")
public class CreateOrderRequest extends SignRequest implements Serializable {
    public CreateOrderRequest(Context cxt) {
        super(cxt);
    }

    /**
     * Starts as V6 and is signed like any other field, so setVersion must run before getSign to
     * take effect.
     */
    public String version = "V6";
    public String userId;
    public String skillId;
    public String date;
    public String memo;
    public String pay;
    public String categroys;
    /**
     * Kept as text here, while OpenShootingRequest holds buyNum as an int; both sign as the same
     * digits, for example 2.
     */
    public String buyNum;
    public String addressId;

    @Override
    public Map<String, Object> signStr() {
        // Builds a new map on each call, so the sign follows the field values at that moment. For
        // example, skillId 8 and buyNum 2 give entries skillId→"8" and buyNum→"2".
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // Entries are split on splitStr and quotes are removed by clean(), so a null field signs
        // as the text null. Values must not contain the splitStr text, since StrToMap splits on
        // it.
        return "CreateOrderRequest{" +
                "userId='" + userId + '\'' + splitStr +
                " skillId='" + skillId + '\'' + splitStr +
                " date='" + date + '\'' + splitStr +
                " memo='" + memo + '\'' + splitStr +
                " pay='" + pay + '\'' + splitStr +
                " categroys='" + categroys + '\'' + splitStr +
                " buyNum='" + buyNum + '\'' + splitStr +
                " addressId='" + addressId + '\'' + splitStr +
                " version='" + version + '\'' + '}';
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCategroys() {
        return categroys;
    }

    public void setCategroys(String categroys) {
        this.categroys = categroys;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

}
