/*
 * Serializable user record whose fields are read-only except the selection flag. Because it is
 * Serializable, a whole list of these can go into an Intent extra.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 用户（粉丝、访客、讨论组成员）；讨论组成员列表经 Intent 传给选择联系人页。
 */
public class UserEntity implements Serializable {
    private String userId;
    /**
     * nickName and nickname are separate fields, as are faceImage and faceimage; nothing here
     * copies one into the other, so a reader must fall back from whichever is null.
     */
    private String nickname;
    private String nickName;
    private String faceimage;
    private String faceImage;
    private int sex;
    private String birthday;
    private String createtime;
    /** 1 选中（本地状态） */
    private int isSelected;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * The only setter. It holds the selection state on the object itself, so that state travels
     * with the object when it is passed on.
     */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
