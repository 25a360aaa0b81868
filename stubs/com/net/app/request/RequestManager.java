/*
 * Stand-in for the com.net.app HTTP request layer (not the vendor's code), written from the
 * app's calls: RequestManager.builder().setResponse(X.class).setRequestListener(l)
 * .requestByGet(req) / .requestByPost(req).
 * It sends real HTTP with OkHttp to BuildConfig.API_URL + the request's @RequestConfig path. The
 * request bean's properties (public fields and getters, read by Jackson, so computed getters such
 * as SignRequest.getSign() run) go into the query string (GET) or an url-encoded form (POST);
 * null values are left out. The JSON reply is bound to X with Jackson and handed to
 * onReceivedData whatever its status field says; a transport or parse failure goes to
 * onErrorData. Both run on the main Looper. OkHttp keeps the JVM's default ProxySelector, so
 * http.proxyHost / http.proxyPort apply.
 */
package com.net.app.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.jalribex.freetime.hunter.BuildConfig;
import com.net.app.interfaces.EndpointRequest;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestConfig;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestManager<T> {
    private static final String TAG = "RequestManager";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private Class<?> mResponseClass = Object.class;
    private RequestInterface<T> mListener;

    public static RequestManager<Object> builder() {
        return new RequestManager<>();
    }

    @SuppressWarnings("unchecked")
    public <R> RequestManager<R> setResponse(Class<R> cls) {
        mResponseClass = cls;
        return (RequestManager<R>) this;
    }

    public RequestManager<T> setRequestListener(RequestInterface<T> listener) {
        mListener = listener;
        return this;
    }

    public void requestByGet(EndpointRequest request) {
        send(request, false);
    }

    public void requestByPost(EndpointRequest request) {
        send(request, true);
    }

    private void send(EndpointRequest request, boolean post) {
        Request httpRequest;
        try {
            HttpUrl url = HttpUrl.parse(urlOf(request));
            if (url == null) {
                throw new IllegalArgumentException("bad url " + urlOf(request));
            }
            Map<String, String> params = paramsOf(request);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                httpRequest = new Request.Builder().url(url).post(form.build()).build();
            } else {
                // addQueryParameter appends with '&' when the path already holds a query.
                HttpUrl.Builder b = url.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.addQueryParameter(e.getKey(), e.getValue());
                }
                httpRequest = new Request.Builder().url(b.build()).get().build();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot build request " + request, e);
            fail(-1, "请求参数错误: " + e.getMessage());
            return;
        }
        Log.d(TAG, httpRequest.method() + " " + httpRequest.url());
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(-1, "网络连接失败，请检查网络 (" + e.getMessage() + ")");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object data;
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    data = MAPPER.readValue(text, mResponseClass);
                } catch (IOException e) {
                    Log.e(TAG, "cannot read reply of " + call.request().url(), e);
                    fail(response.code(), response.isSuccessful()
                            ? "服务器返回的数据无法解析" : "服务器错误 (HTTP " + response.code() + ")");
                    return;
                }
                deliver(data);
            }
        });
    }

    static String urlOf(EndpointRequest request) {
        RequestConfig config = request.getClass().getAnnotation(RequestConfig.class);
        if (config == null) {
            throw new IllegalArgumentException(request.getClass().getName() + " has no @RequestConfig");
        }
        String path = config.path();
        return path.startsWith("http://") || path.startsWith("https://") ? path : BuildConfig.API_URL + path;
    }

    /** The bean's properties as text; nested values become JSON text. */
    static Map<String, String> paramsOf(EndpointRequest request) {
        Map<String, Object> raw = MAPPER.convertValue(request, new TypeReference<LinkedHashMap<String, Object>>() { });
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : raw.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            try {
                params.put(e.getKey(), v instanceof Map || v instanceof Collection
                        ? MAPPER.writeValueAsString(v) : String.valueOf(v));
            } catch (IOException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object data) {
        final RequestInterface<T> l = mListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onReceivedData((T) data));
        }
    }

    private void fail(int code, String msg) {
        final RequestInterface<T> l = mListener;
        final ErrorResponse error = new ErrorResponse(code, msg);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onErrorData(error));
        }
    }
}
