/*
 * Result of finding a user by phone number: the found user's id, nickname, avatar and phone, plus
 * two integer flags. One flag decides whether their home page may be opened, and the other says
 * whether an invitation was already sent. All values are read-only.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

/**
 * 按手机号查到的用户（GetSearchUserInfoRequest）。
 */
public class GetSearchUserInfoResponse extends BaseResponse {
    /** 查到的用户 id */
    private String friendId;
    private String nickName;
    private String faceImage;
    private String phone;
    /** 2 可查看主页 */
    private int isCheck;
    /** 1 已邀请 */
    private int isInvite;

    public String getFriendId() {
        return friendId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsInvite() {
        return isInvite;
    }
}
