package com.jalribex.freetime.hunter.request.leavemsg;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseListRequest;

/**
 * @description:获取猎物留言列表
 * @act: item_remark (GET); the reply's list is under remark_list.
 */
@RequestConfig(path = "skill.do")
public class GetLeaveListRequest extends BaseListRequest {
    public GetLeaveListRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The path skill.do holds no act, so this field names the action.
     */
    public String act = "item_remark";
    public String skillId;
    public String userId;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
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
