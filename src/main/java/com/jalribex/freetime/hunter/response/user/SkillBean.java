/*
 * Serializable record of one skill listing. It holds text fields such as title, city, skillImage,
 * mediaUrl, unit and content, and ints such as price, makeNum, score, skillId and mediaType. It
 * also holds two coded ints, authentication and skillType. Every field is stored as given through
 * plain getters and setters without validation, and unset ints read 0. IndustryId is the only
 * field tied to an explicit JSON name, through Jackson's @JsonProperty.
 */
package com.jalribex.freetime.hunter.response.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SkillBean implements Serializable {
    private String title;
    private String city;
    private String skillImage;
    /**
     * Held as an int, so fractional amounts cannot be represented here.
     */
    private int price;
    private int makeNum;
    private int mediaType;
    private int score;
    private int skillId;
    private String mediaUrl;
    private String unit;
    /**
     * Stored as a raw int, so values other than 0 and 1 are accepted unchanged.
     */
    private int authentication;//认证标识 0未认证 1已认证
    private String content;
    private String preferentialType;
    /**
     * Also a raw int with no check that it is 1 or 2; it reads 0 until set.
     */
    private int skillType;// 商家是1展示 服务是2

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    @JsonProperty("IndustryId")
    private int IndustryId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIndustryId() {
        return IndustryId;
    }

    /**
     * Assigns without a this prefix because the parameter industryId differs from the field
     * IndustryId only in case.
     */
    public void setIndustryId(int industryId) {
        IndustryId = industryId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMakeNum() {
        return makeNum;
    }

    public void setMakeNum(int makeNum) {
        this.makeNum = makeNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }
}
