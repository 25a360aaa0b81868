/*
 * Volley JSON request that decodes the response body as UTF-8 regardless of the charset in the
 * response headers, then parses it into a JSONObject; building and delivering the request stay
 * with JsonObjectRequest.
 */
package com.jalribex.freetime.hunter.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 按 UTF-8 解码返回内容的 JSON 请求
 */
public class JsonUTF8Request extends JsonObjectRequest {

    public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // Cache entries still follow the server's cache headers; a body that is not a JSON
            // object becomes a ParseError sent to the error listener.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
