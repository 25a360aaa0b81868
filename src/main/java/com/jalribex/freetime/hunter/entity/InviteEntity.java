/*
 * Holds one invited user: id, nickname, face image, sex code, age and registration time, all
 * read-only through getters.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 我邀请的用户（user_cdk 的 items[]）。
 */
public class InviteEntity {
    private String userId;
    private String nickName;
    private String faceImage;
    /** 1 男 */
    private int sex;
    /**
     * Age is an int stored as received; it is not computed from insertTime or any other field.
     */
    private int age;
    /** 注册时间 */
    private String insertTime;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
