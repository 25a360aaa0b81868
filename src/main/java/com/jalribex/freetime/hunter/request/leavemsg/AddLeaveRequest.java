/*
 * Carries one new message on a hunt: its text, the hunt it is left on and its author, sent as the
 * add_remark action on skill.do.
 */
package com.jalribex.freetime.hunter.request.leavemsg;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:给猎物留言
 * @act: add_remark (POST)
 */
@RequestConfig(path = "skill.do")
public class AddLeaveRequest extends BaseRequest {
    public AddLeaveRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "add_remark";
    /**
     * The text is kept exactly as set. The bean neither trims it nor checks its length, so any
     * check on empty or overlong text happens outside this bean.
     */
    public String content;
    public String skillId;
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

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
