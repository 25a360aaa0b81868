/*
 * Carries a remarkId string for the delete_remark path. As a plain BaseRequest it gets no signing
 * from the code here, and remarkId stays null until setRemarkId runs.
 */
package com.jalribex.freetime.hunter.request.leavemsg;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

/**
 * @description:删除用户留言
 *
 */
@RequestConfig(path = "skill.do?act=delete_remark")
public class DeleteLeaveRequest extends BaseRequest {
    public DeleteLeaveRequest(Context cxt) {
        super(cxt);
    }

    public String remarkId;

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }
}
