/*
 * One subordinate in a region manager's list: basic profile, an identity code, a subordinate count
 * and the subordinates themselves as SubItem entries, which form a second level. All fields are
 * read-only through getters.
 */
package com.jalribex.freetime.hunter.response.pm;

import java.util.ArrayList;

/**
 * 区域经理的下级（region_manager 的 userItem[]）。
 */
public class PmItem {
    private int userId;
    private String userName;
    private String faceImage;
    /** 身份，见 PmUtil.getIdentity */
    private int identity;
    /** 下级人数 */
    private int userNum;
    private String createTime;
    /** 它的下级 */
    private ArrayList<SubItem> managerItem;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * userNum is its own field, and nothing here checks it against the size of managerItem.
     */
    public int getUserNum() {
        return userNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<SubItem> getManagerItem() {
        return managerItem;
    }
}
