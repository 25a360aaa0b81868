/*
 * Serializable list entry that Jackson maps from JSON. Every field is read through a getter.
 * skillStatus is the only one with a setter, so it is the only value that can be changed after the
 * object is built. Numbers the server sends as text stay strings here.
 */
package com.jalribex.freetime.hunter.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 列表里的猎物（技能）。
 */
public class Skill implements Serializable {
    /** JSON 键 "ID"；Jackson 按 getID 会得到 "id"，所以注明 */
    @JsonProperty("ID")
    private int ID;
    /**
     * A string identifier kept next to the numeric ID; nothing in the class ties the two together.
     */
    private String skillId;
    private String userId;
    /**
     * skillType, mediaType and the is* flags are raw ints, and no constant here names their
     * values.
     */
    private int skillType;
    /** 2 上架，3 下架 */
    private int skillStatus;
    private String title;
    private String content;
    private String city;
    private String createtime;
    private String skillImage;
    private int mediaType;
    /**
     * price, score, makeNum and saleAmount are strings, so any sum or comparison needs a parse
     * that copes with null or empty text.
     */
    private String price;
    private String unit;
    private String score;
    private String makeNum;
    /** 销量，"0" 或空不显示 */
    private String saleAmount;
    private int isOnlyDoor;
    private int isPeddleVoice;
    /** 1 赛场进行中 */
    private int isShooting;
    private int issueCoupon;
    private int joinNum;
    private int joinUserNum;

    public int getID() {
        return ID;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getUserId() {
        return userId;
    }

    public int getSkillType() {
        return skillType;
    }

    public int getSkillStatus() {
        return skillStatus;
    }

    /**
     * The only setter, so a caller can change the listing state (2 or 3 per the field note) in
     * place; every other field stays as received.
     */
    public void setSkillStatus(int skillStatus) {
        this.skillStatus = skillStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCity() {
        return city;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getScore() {
        return score;
    }

    public String getMakeNum() {
        return makeNum;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public int getIsOnlyDoor() {
        return isOnlyDoor;
    }

    public int getIsPeddleVoice() {
        return isPeddleVoice;
    }

    public int getIsShooting() {
        return isShooting;
    }

    public int getIssueCoupon() {
        return issueCoupon;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public int getJoinUserNum() {
        return joinUserNum;
    }
}
