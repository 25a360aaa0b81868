package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.elvilio.jsbridge.WVJBWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the page's part for a WVJBWebView under Robolectric, whose WebView runs no JavaScript
 * (test helper): the page loads, its script sends the bridge a message, and the message the
 * bridge sent back to the page is read from the last evaluateJavascript call.
 */
public final class Page {
    private Page() {}

    /** The last loaded page finishes loading; the WebView's clients hear it as from a WebView. */
    public static void loads(WebView wv) {
        ShadowWebView web = shadowOf(wv);
        web.performSuccessfulPageLoadClientCallbacks();
        wv.loadUrl(web.getLastLoadedUrl());
        Loop.idleFor(10);
    }

    /** The page's script calls the app's handler: WebViewJavascriptBridge.callHandler(name, data). */
    public static void calls(WebView wv, String handler, String dataJson) {
        sends(wv, "{\"handlerName\":" + JSONObject.quote(handler) + ",\"data\":" + dataJson + "}");
    }

    /** The page's script hands the bridge one message, as JSON. */
    public static void sends(WebView wv, String json) {
        ((WVJBWebView.BridgeInterface) shadowOf(wv).getJavascriptInterface("WVJBInterface")).notice(json);
        Loop.idleFor(10);
    }

    /** The last message the bridge sent to the page, or null when the last script was none. */
    public static JSONObject sent(WebView wv) {
        String js = shadowOf(wv).getLastEvaluatedJavascript();
        String call = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (js == null || !js.startsWith(call)) {
            return null;
        }
        try {
            return new JSONObject((String) new JSONTokener(js.substring(call.length(), js.length() - 2)).nextValue());
        } catch (JSONException e) {
            throw new AssertionError(js, e);
        }
    }

    /** Waits until the app has called the page's handler of that name; its message. */
    public static JSONObject called(WebView wv, String handler) {
        Loop.until(() -> sent(wv) != null && handler.equals(sent(wv).optString("handlerName")));
        return sent(wv);
    }

    /** The gallery answers the pick (of that type) the screen asked for with a file of these bytes. */
    public static void picked(Activity screen, String type, String fileName, byte[] bytes) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(type, pick.intent.getType());
        File file = new File(screen.getFilesDir(), fileName);
        Files.write(file.toPath(), bytes);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
