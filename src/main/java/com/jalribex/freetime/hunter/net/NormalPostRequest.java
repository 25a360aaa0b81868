/*
 * Volley request that sends the constructor's map as form fields and parses the reply as UTF-8
 * JSON. getParams hands the map to Volley, which encodes it into the body when the method carries
 * one. parseNetworkResponse runs on Volley's network thread and turns bad JSON into a ParseError
 * for the error listener; deliverResponse then passes a parsed object to the listener on the main
 * thread.
 */
package com.jalribex.freetime.hunter.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 以表单提交参数、返回 JSON 的请求
 */
public class NormalPostRequest extends Request<JSONObject> {
    private final Map<String, String> mMap;
    private final Response.Listener<JSONObject> mListener;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> map, int method) {
        super(method, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() {
        // A null map means no form parameters are sent.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener is called without a null check, so it must be supplied.
        mListener.onResponse(response);
    }
}
