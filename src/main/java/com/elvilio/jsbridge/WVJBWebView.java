/*
 * Runs a two-way message bridge between native code and page script inside a WebView. Every
 * constructor enables JavaScript, exposes BridgeInterface to the page and installs
 * WVJBWebViewClient, which calls resetBridge when a page starts and injectBridge when it finishes.
 * Outgoing messages from callHandler and from handler replies pass through dispatch, which queues
 * them in startupMessages until the bridge script is injected and then sends them in order.
 * Incoming messages reach notice off the main thread, are posted to the main looper, and
 * handleMessage routes each one to a waiting response callback or to a registered handler.
 */
package com.elvilio.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 JS 桥的 WebView。
 * 页面里：WebViewJavascriptBridge.registerHandler(name, function(data, responseCallback) {...})
 * 和 WebViewJavascriptBridge.callHandler(name, data, function(responseData) {...})；
 * 桥在页面加载完（WVJBWebViewClient.onPageFinished）时注入，并发出 "WebViewJavascriptBridgeReady" 事件。
 * 消息是 JSON：{handlerName, data, callbackId} 或 {responseId, responseData}，
 * 页面经 addJavascriptInterface 的 WVJBInterface.notice(json) 发给原生，原生用 evaluateJavascript 发给页面。
 * 原生这边的处理器和回调都在主线程执行。
 */
public class WVJBWebView extends WebView {
    private static final String TAG = "WVJBWebView";
    private static final String INTERFACE = "WVJBInterface";
    /**
     * The page-side half of the bridge returns at once if window.WebViewJavascriptBridge already
     * exists, so a second injection on the same page keeps the first handlers and callbacks.
     * Script callback ids use the js_cb_ prefix and native ones use native_cb_, which keeps the
     * ids of the two sides apart. After defining the object, the script runs any functions queued
     * in window.WVJBCallbacks and then fires the ready event.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){window." + INTERFACE + ".notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){if(typeof d=='function'){cb=d;d=null;}"
            + "var m={handlerName:n,data:d};if(cb){var id='js_cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c){c(m.responseData);}return;}"
            + "var h=handlers[m.handlerName];var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h){h(m.data,r);}}};"
            + "var cbs=window.WVJBCallbacks;if(cbs){delete window.WVJBCallbacks;for(var i=0;i<cbs.length;i++){cbs[i](window.WebViewJavascriptBridge);}}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    /**
     * handleMessage reads this map on the main thread.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Holds the native_cb_ ids sent as callbackId. Each entry is removed when its reply arrives,
     * so an entry stays here for as long as the page does not answer.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Moves every message from notice onto the main thread, so handlers, callbacks and both maps
     * are used there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 桥注入前要发给页面的消息 */
    private List<String> startupMessages = new ArrayList<>();
    /**
     * The counter is pre-incremented, so the first id is native_cb_1.
     */
    private long uniqueId = 0;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The script's send function calls notice on window.WVJBInterface, so this name must match
        // the one used in BRIDGE_JS.
        addJavascriptInterface(new BridgeInterface(), INTERFACE);
        // injectBridge, which flushes the queue, is called from this client's onPageFinished. A
        // client that does not extend WVJBWebViewClient, or that skips its super calls, leaves
        // messages queued.
        setWebViewClient(new WVJBWebViewClient(this));
    }

    /**
     * 注册页面可以调用的处理器，同名的后注册者生效
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        // A null name or a null handler is ignored without any error.
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面注册的处理器；callback 收到页面的答复，可为 null
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            // Null data is sent as JSON null, so the key is still present and the page handler
            // receives null.
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                // For example, the third call that has a callback gets native_cb_3. Calls without
                // a callback do not advance the counter.
                String callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // The data put comes before the callback is stored, so a rejected value such as a NaN
            // number is logged and leaves no entry behind.
            Log.e(TAG, "callHandler " + handlerName, e);
            return;
        }
        dispatch(message.toString());
    }

    /** 注入桥的脚本，然后发出注入前积攒的消息（WVJBWebViewClient.onPageFinished 调用） */
    void injectBridge() {
        // The script is injected first so that the queued calls that follow can find
        // WebViewJavascriptBridge._handleMessageFromNative.
        evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = startupMessages;
        // The field is cleared before the loop so that dispatch sends the flushed messages
        // directly instead of appending them back to the list they came from.
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatch(message);
            }
        }
    }

    /** 开始加载新页面时，新页面注入前的消息先积攒 */
    void resetBridge() {
        // An existing queue is kept when a page starts again before the last one finished, so
        // messages already waiting for the new page are not dropped.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    private void dispatch(String message) {
        // A non-null queue means no bridge exists in the current page yet. The queue starts
        // non-null, so messages sent before the first load completes wait here.
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // JSONObject.quote turns the JSON text into a quoted JavaScript string, which
        // _handleMessageFromNative parses back with JSON.parse.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");", null);
    }

    /** 处理页面发来的一条消息（主线程） */
    private void handleMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + json, e);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // Because the entry is removed, a second reply with the same id finds nothing and is
            // ignored.
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(valueOf(message, "responseData"));
            }
            return;
        }
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            // A message for an unknown name is logged and dropped, and the page's callback is
            // never answered.
            Log.w(TAG, "no handler for " + handlerName);
            return;
        }
        // A request without callbackId turns the reply callback below into a no-op.
        final String callbackId = message.optString("callbackId", null);
        handler.request(valueOf(message, "data"), new WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response.toString());
            }
        });
    }

    /** 消息里的值（JSONObject、JSONArray、字符串或数字）；没有或为 null 时为 "" */
    private static Object valueOf(JSONObject message, String key) {
        // A missing key and JSON null both give "", so a handler never receives null from the
        // page.
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value;
    }

    /** 注入页面的对象；WebView 只调用 public 类的 public 方法 */
    public final class BridgeInterface {
        @JavascriptInterface
        public void notice(final String json) {
            // Posts run in the order they were queued, so handlers see messages in the order the
            // page sent them.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }

    /**
     * 原生处理器：data 是页面传来的数据，callback 用来答复页面
     */
    public interface WVJBHandler {
        /**
         * data is never null here. Replying through callback reaches the page only when the page
         * supplied a callback of its own.
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 答复
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
