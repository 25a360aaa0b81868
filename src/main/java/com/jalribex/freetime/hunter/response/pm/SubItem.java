/*
 * Subordinate user with id, name, avatar, identity code and creation time. It has the same fields
 * as PmItem except the count and the nested list, so the hierarchy ends here.
 */
package com.jalribex.freetime.hunter.response.pm;

/**
 * 下级用户（manager_detail 的 userItem[]）。
 */
public class SubItem {
    private int userId;
    private String userName;
    private String faceImage;
    private int identity;
    /**
     * The creation time is kept as the raw string.
     */
    private String createTime;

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

    public String getCreateTime() {
        return createTime;
    }
}
