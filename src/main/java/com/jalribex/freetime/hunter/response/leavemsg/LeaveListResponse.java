/*
 * Response wrapping a list of LeaveListBean entries; the snake_case field name remark_list carries
 * into the accessor names getRemark_list and setRemark_list.
 */
package com.jalribex.freetime.hunter.response.leavemsg;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class LeaveListResponse extends BaseResponse{

    private ArrayList<LeaveListBean> remark_list;

    public ArrayList<LeaveListBean> getRemark_list() {
        return remark_list;
    }

    public void setRemark_list(ArrayList<LeaveListBean> remark_list) {
        this.remark_list = remark_list;
    }
}
