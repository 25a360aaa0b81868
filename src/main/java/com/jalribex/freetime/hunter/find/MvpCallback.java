/*
 * Request callback; in MvpModel.getUrls onFailure may receive null, and onComplete follows each
 * outcome.
 */
package com.jalribex.freetime.hunter.find;

/**
 * 数据请求的回调：成功、服务器返回失败、请求出错，最后都会 onComplete
 */
public interface MvpCallback {
    void onSuccess(Object data);

    void onFailure(Object data);

    void onError();

    void onComplete();
}
