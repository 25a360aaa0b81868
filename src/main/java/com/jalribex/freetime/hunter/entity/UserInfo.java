/*
 * User profile used for friends, blocked users and other people's home pages. Its fields have
 * getters only, except two that the app writes locally: the remark name and the sort letters.
 * isGuarantee alone is a public field and is read directly. Counts arrive as strings, and name and
 * face each come in two spellings that are kept apart.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 用户资料：好友、黑名单、他人主页（user.do item_detail 的回复顶层）。
 */
public class UserInfo {
    /** 2 诚信会员 */
    public int isGuarantee;
    /**
     * userId names the profile owner, while toId and makeId carry the related user and relation
     * ids, which are filled only in the lists that use them.
     */
    private String userId;
    /** 黑名单里被拉黑的用户 */
    private String toId;
    /** 好友关系 id */
    private String makeId;
    /**
     * nickname and nickName are distinct fields, like faceimage and faceImage below; code showing
     * a name or avatar has to check both, since either may be null.
     */
    private String nickname;
    private String nickName;
    /** 备注名 */
    private String remarkAndname;
    private String faceimage;
    private String faceImage;
    private String background;
    private int sex;
    private String birthday;
    private String province;
    private String city;
    private String district;
    private String dist;
    private String createtime;
    /**
     * fansNum, makeNum and skillNum are strings, so showing them is direct but adding or comparing
     * them needs parsing that tolerates empty values.
     */
    private String fansNum;
    private String makeNum;
    private String skillNum;
    /** 1 已是好友 */
    private int isMake;
    /** 拼音首字母（本地状态） */
    private String sortLetters;

    public String getUserId() {
        return userId;
    }

    public String getToId() {
        return toId;
    }

    public String getMakeId() {
        return makeId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkAndname() {
        return remarkAndname;
    }

    /**
     * One of the two setters, so an edited remark can be put on the existing object.
     */
    public void setRemarkAndname(String remarkAndname) {
        this.remarkAndname = remarkAndname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getBackground() {
        return background;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDist() {
        return dist;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getMakeNum() {
        return makeNum;
    }

    public String getSkillNum() {
        return skillNum;
    }

    public int getIsMake() {
        return isMake;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Stays null until a caller sets it; code that groups or sorts by letter must fill it for
     * every entry first.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
