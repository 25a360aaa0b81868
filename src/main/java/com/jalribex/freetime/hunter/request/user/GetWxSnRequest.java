/*
 * Describes a signed request to the skill.do path. toString lays out spbill_create_ip, version,
 * type, sn and source in a fixed order, joined by the inherited splitStr. signStr feeds that
 * string to the inherited StrToMap, so the text toString builds is the input to signing. act, sn
 * and the other fields start with defaults, except sn, which the caller sets.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.SignRequest;

import java.util.Map;

/**
 * 获取微信订单号
 */
@RequestConfig(path = "skill.do")
public class GetWxSnRequest extends SignRequest {
    @Override
    public Map<String, Object> signStr() {
        // Depends entirely on toString, so any change to its field order, quoting or separators
        // changes this map too.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // act is left out of this string, so it never reaches StrToMap. The last field, source,
        // has no splitStr after it. For example, with sn unset the sn part reads " sn='null'".
        return "GetWxSnRequest{" +
                "spbill_create_ip='" + spbill_create_ip + '\'' + splitStr +
                " version='" + version + '\'' + splitStr +
                " type='" + type + '\'' + splitStr +
                " sn='" + sn + '\'' + splitStr +
                " source='" + source + '\'' +
                '}';
    }

    public GetWxSnRequest(Context context) {
        super(context);
    }

    /**
     * Private and left out of toString; only getAct/setAct reach it.
     */
    private String act = "item_sn";
    private String spbill_create_ip = "192.168.1.1";
    private String version = "V3";
    private String type = "3";
    private String source = "norvoto";

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    //类型
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    //订单号
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
