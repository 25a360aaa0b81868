/*
 * Read-only profile of a shop owner: id, images, birthday, location and several integer flags
 * whose meanings sit next to their fields. It is Serializable, so it can be put whole into an
 * Intent or Bundle. Every field is a primitive or a String, and that is what lets the default
 * serialization work.
 */
package com.jalribex.freetime.hunter.response.map;

import java.io.Serializable;

/**
 * 店主的资料（merchant_detail 的 userInfo）。
 */
public class ShopUserInfoBean implements Serializable {
    private int userId;
    private String nickName;
    private String faceImage;
    private String background;
    /** 1 男 */
    private int sex;
    /**
     * The birthday is kept as the raw string and is not parsed as a date.
     */
    private String birthday;
    private String province;
    private String city;
    private String district;
    /** 2 诚信会员 */
    private int isGuarantee;
    /** 1 已是好友 */
    private int isMake;
    /** 1 有语音介绍 */
    private int isVoiceAuthentication;
    /** 语音介绍的地址 */
    private String voiceAuthentication;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getBackground() {
        return background;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public int getIsMake() {
        return isMake;
    }

    /**
     * This flag and the voice address are separate fields, and nothing here ties one to the other,
     * so a caller has to check both.
     */
    public int getIsVoiceAuthentication() {
        return isVoiceAuthentication;
    }

    public String getVoiceAuthentication() {
        return voiceAuthentication;
    }
}
