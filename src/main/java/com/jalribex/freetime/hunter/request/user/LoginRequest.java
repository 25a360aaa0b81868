/*
 * Holds a phone-and-password sign-in under user.do, with act starting as item_login, along with
 * the device model and the caller's position. Each field is a public String with a matching getter
 * and setter.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:手机号密码登录
 * @act: item_login (POST), beside item_register and item_code.
 */
@RequestConfig(path = "user.do")
public class LoginRequest extends BaseRequest {
    public LoginRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "item_login";
    public String phone;
    /**
     * The password is kept exactly as the caller sets it, and nothing in this class encodes or
     * checks it.
     */
    public String password;
    public String phoneModel;
    /**
     * Latitude and longitude are text rather than numbers, and they stay null unless set.
     */
    public String lat;
    public String lng;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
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
