/*
 * Exercises a WVJBWebView both ways through the Page helpers, which play the page's script because
 * Robolectric's WebView runs no JavaScript. An app-to-page call made before loading is queued and
 * only reaches the page after Page.loads. The page answers it by returning the call's callbackId
 * as responseId. A page-to-app call reaches the handler registered under its name, and a name with
 * no handler gets no answer.
 */
package com.elvilio.jsbridge;

import com.jalribex.freetime.hunter.Page;
import com.jalribex.freetime.hunter.Settle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge: page to handler by name and back; app to page once the bridge is in the page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WVJBWebViewTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    @Test
    public void callsAndAnswersCrossTheBridgeAndAnUnknownNameIsDropped() throws Exception {
        WVJBWebView wv = new WVJBWebView(RuntimeEnvironment.getApplication());
        List<Object> received = new ArrayList<>();
        wv.registerHandler("JSEcho", (data, answer) -> {
            received.add(data);
            answer.callback("收到" + ((JSONObject) data).optString("n"));
        });
        List<Object> answers = new ArrayList<>();
        // The answers::add callback waits under the callbackId the bridge puts in the outgoing
        // message until a reply carrying that id arrives.
        wv.callHandler("JSReady", "你好", answers::add);
        wv.loadUrl("http://h5.example/native.html");
        assertNull(shadowOf(wv).getLastEvaluatedJavascript()); // held until the bridge is in the page

        Page.loads(wv);
        JSONObject toPage = Page.sent(wv);
        assertEquals("JSReady", toPage.getString("handlerName"));
        assertEquals("你好", toPage.getString("data"));
        // Copying callbackId into responseId is what lets the bridge match this reply to the
        // waiting callback and hand it "好".
        Page.sends(wv, "{\"responseId\":\"" + toPage.getString("callbackId") + "\",\"responseData\":\"好\"}");
        assertEquals(Arrays.asList("好"), answers);

        // The handler gets data as a JSONObject, and its answer "收到7" goes back tagged with the
        // page's own callbackId js_cb_1.
        Page.sends(wv, "{\"handlerName\":\"JSEcho\",\"data\":{\"n\":\"7\"},\"callbackId\":\"js_cb_1\"}");
        assertEquals("7", ((JSONObject) received.get(0)).getString("n"));
        JSONObject answer = Page.sent(wv);
        assertEquals("js_cb_1", answer.getString("responseId"));
        assertEquals("收到7", answer.getString("responseData"));

        // No handler is registered as JSNobody, so received must still hold one entry and the last
        // script sent to the page must still be the js_cb_1 answer.
        Page.sends(wv, "{\"handlerName\":\"JSNobody\",\"data\":{},\"callbackId\":\"js_cb_2\"}");
        assertEquals(1, received.size());
        assertEquals("js_cb_1", Page.sent(wv).getString("responseId")); // nothing answered it
    }
}
