package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:扫码加好友
 * @act: qrcode_make (POST)
 */
@RequestConfig(path = "user.do")
public class AddFriendByQrcodeRequest extends BaseRequest {
    public AddFriendByQrcodeRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path user.do holds no act, so this field names the action.
     */
    public String act = "qrcode_make";
    public int userId;
    /**
     * The member whose QR code was scanned.
     */
    public int toId;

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

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }
}
