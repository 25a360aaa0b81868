/*
 * Looks up a member by phone number under user.do, with act starting as search_user; the caller
 * fills userId and phone before the request layer uses it.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:根据手机号查找用户
 * @act: search_user (GET)
 */
@RequestConfig(path = "user.do")
public class GetSearchUserInfoRequest extends BaseRequest {
    public GetSearchUserInfoRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "search_user";
    /**
     * userId is an int, so an id that is never set reads 0. phone stays null until set, and
     * nothing checks its format.
     */
    public int userId;
    public String phone;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
