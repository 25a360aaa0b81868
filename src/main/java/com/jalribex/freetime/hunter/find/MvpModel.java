/*
 * Sends the request for the H5 link settings and maps its outcome onto MvpCallback. getUrls builds
 * a GetH5Request and adds the stored member id when there is one. It sends the request by GET
 * through RequestManager and routes the typed reply to onSuccess or onFailure, or a transport
 * error to onError. onComplete is then called in each case.
 */
package com.jalribex.freetime.hunter.find;

import android.content.Context;
import android.text.TextUtils;

import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.request.user.GetH5Request;
import com.jalribex.freetime.hunter.response.user.GetH5Response;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

/**
 * 数据请求
 */
public class MvpModel {

    /**
     * H5 链接配置（做任务、猎物看点、推荐应用），成功时 onSuccess 收到 GetH5Response
     */
    public static void getUrls(Context context, final MvpCallback callback) {
        // The request is tagged V2 before sending.
        GetH5Request request = new GetH5Request(context);
        request.setVersion("V2");
        // When no member id is stored, the request goes out without a userId.
        String userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        if (!TextUtils.isEmpty(userId)) {
            // The stored id must be a decimal int; any other text throws NumberFormatException
            // here, before any request is sent and before any callback runs.
            request.setUserId(Integer.parseInt(userId));
        }
        RequestManager.builder().setResponse(GetH5Response.class).setRequestListener(
                new RequestInterface<GetH5Response>() {
                    @Override
                    public void onReceivedData(GetH5Response response) {
                        // A null reply and a reply that did not succeed both go to onFailure, so
                        // its argument may be null.
                        if (response != null && response.succeeded()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                        // Runs after either branch, so a caller can hide loading state in one
                        // place.
                        callback.onComplete();
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                        // Transport errors carry no data to the callback; the ErrorResponse is not
                        // passed on.
                        callback.onError();
                        callback.onComplete();
                    }
                }).requestByGet(request);
    }
}
