/*
 * Stand-in for the RongCloud CallKit (not the vendor's code). There is no call service:
 * startSingleCall only opens the app's own call screen, with the same Intent the app builds by
 * hand in MyReserveSellerAdapter (action io.rong.intent.action.voip.SINGLEVIDEO, or SINGLEAUDIO,
 * extras conversationType, targetId, callAction), limited to the app's package.
 */
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Intent intent = new Intent(mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO
                ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
