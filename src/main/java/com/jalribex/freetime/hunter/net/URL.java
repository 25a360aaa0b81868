/*
 * Endpoint addresses, all built from the base address in the build configuration, plus a helper
 * that builds GET addresses with query parameters.
 */
package com.jalribex.freetime.hunter.net;

import android.net.Uri;

import com.jalribex.freetime.hunter.BuildConfig;

import java.util.Map;

/**
 * 接口地址
 */
public class URL {
    public static final String USER_PART = BuildConfig.API_URL + "user.do";
    public static final String SKILL = BuildConfig.API_URL + "skill.do";
    public static final String FOUND = BuildConfig.API_URL + "found.do";
    /** 图片上传 */
    public static final String PIC_UPLOAD = BuildConfig.API_URL + "upload.do";
    /** 分享链接前缀 */
    public static final String JAVA_URL = BuildConfig.API_URL;

    /**
     * GET 地址：base 加上编码后的参数
     */
    public static String getUrl(String base, Map<String, String> params) {
        // Each key and value is percent-encoded and appended after any query already in base, in
        // the map's iteration order; e.g. base ".../user.do" with a = "x y" gives
        // ".../user.do?a=x%20y".
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
