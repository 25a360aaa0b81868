/*
 * Binds a phone number to an account under user.do, with act starting as bind_phone. The caller
 * sets the account's userId, the phone, the SMS code and a password, all as Strings.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:微信登录后绑定手机号
 * @act: bind_phone (POST); code is the SMS code of item_code type 5.
 */
@RequestConfig(path = "user.do")
public class SetPhoneRequest extends BaseRequest {
    public SetPhoneRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "bind_phone";
    /**
     * userId is a String here, unlike the int ids some other user.do requests use.
     */
    public String userId;
    public String phone;
    /**
     * The code is stored as text, so leading zeros are kept; for example, "0123" stays four
     * characters.
     */
    public String code;
    public String password;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
