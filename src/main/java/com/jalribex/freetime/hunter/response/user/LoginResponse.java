/*
 * Login reply carrying the user's account and profile fields, the chat token and several integer
 * flags. It extends BaseResponse and is Serializable, so the whole object can be sent through an
 * Intent. If BaseResponse is not itself Serializable, Java drops its fields when the object is
 * serialized. Only user_id has a setter, so it is the one field callers can change after the reply
 * arrives.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.io.Serializable;

/**
 * 登录的回复：用户资料和融云 token。
 * 微信登录后还要绑定手机时，经 Intent 传给 SetPhoneActivity。
 */
public class LoginResponse extends BaseResponse implements Serializable {
    private String user_id;
    private String username;
    private String phone;
    private String password;
    private String nickname;
    private String province;
    private String city;
    private String district;
    private String faceimage;
    private String birthday;
    /** 融云 token */
    private String token;
    /**
     * The invite code is kept as a raw string.
     */
    private String inviteCode;
    private int sex;
    private int isGuarantee;
    private int isShake;
    /** 1 区域经理 */
    private int isRegion;
    private int isVoiceSohu;
    /** 1 新用户 */
    private int isNew;
    /** 1 显示手机号 */
    private int is_time;

    public String getUser_id() {
        return user_id;
    }

    /**
     * This is the only setter in the class.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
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

    public String getFaceimage() {
        return faceimage;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getToken() {
        return token;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getSex() {
        return sex;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public int getIsShake() {
        return isShake;
    }

    public int getIsRegion() {
        return isRegion;
    }

    public int getIsVoiceSohu() {
        return isVoiceSohu;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIs_time() {
        return is_time;
    }
}
