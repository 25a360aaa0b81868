package com.jalribex.freetime.hunter.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 signature of signed requests (SignRequest.getSign()).
 */
public class Md5Util {

    /**
     * Sorts the entries by key, drops null or empty values, joins them as k1=v1&k2=v2, appends
     * &key=signKey and returns the lower-case hex MD5 of that text (UTF-8).
     */
    public static String getSign(Map<String, Object> params, String signKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            Object value = e.getValue();
            if (value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(signKey);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
