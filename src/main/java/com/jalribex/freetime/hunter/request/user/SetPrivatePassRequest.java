/*
 * Describes a list request, built on BaseListRequest, whose action is fixed in the path's query
 * string and which carries a user_id and a hidingPassword.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * 私密账户密码设置
 */
@RequestConfig(path = "user.do?act=item_edit")
public class SetPrivatePassRequest extends BaseListRequest {

    public SetPrivatePassRequest(Context context) {
        super(context);
    }

    /**
     * As an int it is 0 when unset, while hidingPassword stays null until setHidingPassword is
     * called.
     */
    private int user_id; //用户ID
    private String hidingPassword;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHidingPassword() {
        return hidingPassword;
    }

    public void setHidingPassword(String hidingPassword) {
        this.hidingPassword = hidingPassword;
    }
}
