/*
 * Read-only view of one suggested person: an id, nickname and picture address, all kept as strings
 * with no setters.
 */
package com.jalribex.freetime.hunter.response.user;

/**
 * 可能认识的人（GetInterestRequest 的 items[]）。
 */
public class InterestBean {
    private String userId;
    private String nickName;
    private String faceImage;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }
}
