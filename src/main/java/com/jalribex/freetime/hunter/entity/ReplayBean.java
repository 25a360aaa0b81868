/*
 * Holds one reply received on the discover page: the post id, the other user's id, name and face
 * image, the reply text, an image and the time. Every field is read-only through getters.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 发现页收到的回复（found_push 的 item[]）。
 */
public class ReplayBean {
    /** 动态 id */
    private String fId;
    private String toId;
    private String toName;
    private String toFaceImage;
    private String content;
    private String image;
    private String createTime;

    public String getfId() {
        return fId;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public String getToFaceImage() {
        return toFaceImage;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreateTime() {
        return createTime;
    }
}
