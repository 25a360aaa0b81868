/*
 * Holds one review: author nickname and face image, text, creation time, rating code and attached
 * images. Only getters exist, so nothing here changes a review, and image stays null unless
 * something fills it.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评价。
 */
public class Comment implements Serializable {
    private String nickname;
    private String faceimage;
    private String content;
    private String createtime;
    /** 1 好评，2 差评，3 中评 */
    private int wellOrPoor;
    /** 评价图片 */
    private ArrayList<Image> image;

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

    public int getWellOrPoor() {
        return wellOrPoor;
    }

    public ArrayList<Image> getImage() {
        return image;
    }
}
