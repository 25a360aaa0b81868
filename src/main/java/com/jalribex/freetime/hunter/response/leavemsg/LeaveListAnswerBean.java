/*
 * One reply, holding a remarkId, a userId, two nicknames and the content, all Strings read only
 * through getters.
 */
package com.jalribex.freetime.hunter.response.leavemsg;

/**
 * 对留言的回复。
 */
public class LeaveListAnswerBean {
    private String remarkId;
    private String userId;
    private String nickName;
    /** 被回复的人 */
    private String toNickName;
    private String content;

    public String getRemarkId() {
        return remarkId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getContent() {
        return content;
    }
}
