/*
 * Base for signed requests. Each subclass writes its fields in toString as name=value entries
 * joined by splitStr. signStr turns that text into a map through StrToMap, and getSign hands the
 * map and the key to Md5Util.getSign.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalribex.freetime.hunter.net.Md5Util;

import java.util.HashMap;
import java.util.Map;

public abstract class SignRequest extends BaseRequest {
    public SignRequest(Context cxt) {
        super(cxt);
    }

    /**
     * Set once at construction, in milliseconds. StrToMap always adds it under timestamp,
     * overwriting any entry with that name.
     */
    public String timestamp = System.currentTimeMillis() + "";
    public String sign;
    /**
     * Read by both toString and StrToMap. split treats it as a regex, and values must not contain
     * it.
     */
    public String splitStr = "splitStr";
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        String signKey = "SIGN_KEY_PLACEHOLDER";
        // With a non-empty key, the stored sign is ignored and a new one is computed from
        // signStr() on every call.
        return TextUtils.isEmpty(signKey) ? sign : Md5Util.getSign(signStr(), signKey);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public abstract Map<String, Object> signStr();
    /**
     * Parses the "Name{key=value splitStr key=value}" form produced by toString() into a sign map.
     */
    public Map<String, Object> StrToMap(String signStr) {
        Map<String, Object> signMap = new HashMap<>();
        // Drops the text up to the first { and the last character. For example, "X{a='1'splitStr
        // b=2}" becomes "a='1'" and " b=2".
        String[] strs = signStr.substring(signStr.indexOf("{") + 1, signStr.length() - 1).split(splitStr);
        for (String str : strs) {
            // The limit of 2 keeps any later = inside the value; an entry with no = throws
            // ArrayIndexOutOfBoundsException.
            String[] map = str.split("=", 2);
            signMap.put(clean(map[0]), clean(map[1]));
        }
        signMap.put("timestamp", timestamp);
        Log.e("signMap========", signMap.toString());
        return signMap;
    }
    private String clean(String str) {
        str = str.trim();
        // Removes every apostrophe, including any inside a value.
        str = str.replace("'", "");
        return str;
    }
}
