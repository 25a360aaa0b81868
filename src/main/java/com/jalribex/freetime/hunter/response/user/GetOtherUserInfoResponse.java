/*
 * Result of looking up another user by id: id, nickname and avatar on top of the status and
 * message from BaseResponse. userId is a String here, unlike the int ids in other beans, so it is
 * compared as text.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

/**
 * 按 id 查到的用户（GetOtherUserInfoRequest）。
 */
public class GetOtherUserInfoResponse extends BaseResponse {
    private String userId;
    private String nickname;
    private String faceimage;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }
}
