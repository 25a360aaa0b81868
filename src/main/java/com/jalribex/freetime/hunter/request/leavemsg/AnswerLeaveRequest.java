/*
 * Carries a reply to an existing message on a hunt, sent as answer_remark on skill.do. Besides the
 * reply text it names the message, the hunt, the author being answered and the replying user.
 */
package com.jalribex.freetime.hunter.request.leavemsg;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:回复用户留言
 * @act: answer_remark (POST)
 */
@RequestConfig(path = "skill.do")
public class AnswerLeaveRequest extends BaseRequest {
    public AnswerLeaveRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "answer_remark";
    /**
     * The reply text, kept as set with no trimming or length check in the bean.
     */
    public String content;
    /**
     * The message answered.
     */
    public String remarkId;
    /**
     * The hunt that the answered message belongs to.
     */
    public String skillId;
    /**
     * Author of the message answered.
     */
    public String toId;
    /**
     * The user who writes the reply, as opposed to the user being answered, who is toId.
     */
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
