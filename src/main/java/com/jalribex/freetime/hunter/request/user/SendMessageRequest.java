/*
 * Describes a request to the user.do path with act defaulting to "message_hint", a sender userId
 * and a recipient toId, both ints.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * 消息请求
 */
@RequestConfig(path = "user.do")
public class SendMessageRequest extends BaseRequest {
    public SendMessageRequest(Context context) {
        super(context);
    }

    /**
     * As an int it is 0 when setToId is never called, and the same holds for userId.
     */
    public int toId;
    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String act = "message_hint";
    public int userId;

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

}
