/*
 * Connects the logged-in user to the RongIM chat service with the token saved in shared
 * preferences, doing nothing when no user is logged in. On success it posts a NewMsgEvent on the
 * event bus, installs the RongCloudEvent listeners and registers the current user's id, nickname
 * and avatar with RongIM. When RongIM rejects the token it asks GetTokenTask for a new one; that
 * call only stores the token, so connecting again is left to a later RYLogin call.
 */
package com.jalribex.freetime.hunter.task;

import android.net.Uri;
import android.util.Log;

import com.jalribex.freetime.hunter.application.RongCloudEvent;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.events.NewMsgEvent;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RYLoginTask
{
    public static void RYLogin()
    {
        if (CommonUtils.isLogin())
        {
            // The token must already be in shared preferences; it is read once, when connect is
            // called.
            RongIM.connect(CommonUtils.getStringFromSP(SharedPreferenceConstant.TOKEN), new RongIMClient.ConnectCallback()
            {
                @Override
                public void onTokenIncorrect()
                {
                    Log.e("rong", "融云登录--onTokenIncorrect");
                    // The refreshed token is saved asynchronously and nothing reconnects here, so
                    // only the next RYLogin uses it.
                    GetTokenTask.getToken(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

                }

                @Override
                public void onSuccess(String s)
                {
                    EventBus.getDefault().post(new NewMsgEvent(1));
                    RongCloudEvent.getInstance().setOtherListener();
                    // The user id is the one RongIM returns in s; nickname and avatar come from
                    // shared preferences, and the avatar string is parsed as a Uri.
                    RongIM.getInstance()
                            .setCurrentUserInfo(new UserInfo(s
                                    , CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME)
                                    , Uri.parse(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE))));
                    // Asks RongIM to carry this user info with each sent message.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    Log.e("rong", "融云登录--onSuccess");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {
                    // Other connection errors are only logged; no retry or token refresh happens
                    // on this path.
                    Log.e("rong", "融云登录--onError" + errorCode);
                }
            });
        }
    }

}
