/*
 * Holds the nickname and face image of one user who liked something, both read-only.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 点赞的用户。
 */
public class Praise {
    private String nickname;
    private String faceimage;

    public String getNickname() {
        return nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }
}
