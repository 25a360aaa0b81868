/*
 * Sends a GET request carrying the stored member id and a target id, and discards both the
 * response and any error.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.request.user.SendMessageRequest;
import com.jalribex.freetime.hunter.response.BaseResponse;

public class AddFriendMessageUtil {


    /**
     * 添加好友发送信息
     */
    public static void sendMessageRequest(Context context, String toId) {
        SendMessageRequest sendMessageRequest = new SendMessageRequest(context);
        // Both ids must be integer strings; a missing stored id or a non-numeric toId makes
        // Integer.parseInt throw before anything is sent.
        sendMessageRequest.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        sendMessageRequest.setToId(Integer.parseInt(toId));
        // The listener has empty bodies, so callers learn nothing about success or failure.
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(BaseResponse rsData) {

            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

            }
        }).requestByGet(sendMessageRequest);
    }
}
