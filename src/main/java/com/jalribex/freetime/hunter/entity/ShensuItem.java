/*
 * Holds one negotiation record in an appeal: content, time, image URLs, the author's face image
 * and name, and whether a buyer or a seller wrote it. Every field except userName has a setter, so
 * a record can be built in the app as well as read from a reply.
 */
package com.jalribex.freetime.hunter.entity;

import java.util.ArrayList;

/**
 * 一条协商记录。
 */
public class ShensuItem {
    private String appealContent;
    private String appealTime;
    private ArrayList<String> imageList;
    private String userFaceImage;
    private String userName;
    /** 1 买家，2 卖家 */
    private int userType;

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the list that is passed in, not a copy, so later changes to that list show up here.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public String getUserFaceImage() {
        return userFaceImage;
    }

    public void setUserFaceImage(String userFaceImage) {
        this.userFaceImage = userFaceImage;
    }

    /**
     * There is no setter for userName, so a record built in the app leaves it null.
     */
    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Any int is stored; only 1 and 2 have a stated meaning.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
