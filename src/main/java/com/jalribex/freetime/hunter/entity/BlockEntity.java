/*
 * Plain holder for one list entry, exposing every field through a getter with no setters. Flags
 * are ints and counts are strings, so an unset flag reads as 0 and counts reach the views as text.
 */
package com.jalribex.freetime.hunter.entity;

import java.util.ArrayList;

/**
 * 发现页（动态）列表的一条：普通动态、广告或分享的技能。
 */
public class BlockEntity {
    private String userId;
    private String nickname;
    private String faceimage;
    private String content;
    private String createtime;
    /** 距离（km），"-1" 或空表示不显示 */
    private String dist;
    /** 条目类型 */
    private int type;
    /** 1 广告 */
    private int isAd;
    /** 1 已点赞 */
    private int ispraise;
    /** 2 视频 */
    private int mediaType;
    private String mediaUrl;
    /** 广告链接 */
    private String link;
    /**
     * Counts are held as strings and are not parsed here.
     */
    private String commentnum;
    private String praisenum;
    private String skillTitle;
    private String skillContent;
    private String skillImage;
    /**
     * Both lists start null, and their getters return the stored list itself, so changes made by a
     * caller affect this entry.
     */
    private ArrayList<Image> image_list;
    private ArrayList<Praise> praise_list;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDist() {
        return dist;
    }

    public int getType() {
        return type;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getIspraise() {
        return ispraise;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getLink() {
        return link;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public String getSkillTitle() {
        return skillTitle;
    }

    public String getSkillContent() {
        return skillContent;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public ArrayList<Image> getImage_list() {
        return image_list;
    }

    public ArrayList<Praise> getPraise_list() {
        return praise_list;
    }
}
