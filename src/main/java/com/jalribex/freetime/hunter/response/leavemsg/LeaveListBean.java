/*
 * One message with its author details, text, creation time, an int reply count and a list of
 * LeaveListAnswerBean replies; every field has only a getter.
 */
package com.jalribex.freetime.hunter.response.leavemsg;

import java.util.ArrayList;

/**
 * 一条留言（LeaveListResponse 的 remark_list[]）和它的回复。
 */
public class LeaveListBean {
    private String remarkId;
    private String userId;
    private String nickName;
    private String faceImage;
    private String content;
    private String createTime;
    /** 回复数 */
    private int remarkNum;
    /**
     * items starts as an empty list, so a new bean's getItems returns an empty list, not null, and
     * always the same list rather than a copy. remarkNum is stored separately and is not taken
     * from the size of this list.
     */
    private ArrayList<LeaveListAnswerBean> items = new ArrayList<>();

    public String getRemarkId() {
        return remarkId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getRemarkNum() {
        return remarkNum;
    }

    public ArrayList<LeaveListAnswerBean> getItems() {
        return items;
    }
}
