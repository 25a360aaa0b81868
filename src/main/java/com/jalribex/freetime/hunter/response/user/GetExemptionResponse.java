/*
 * Extends BaseResponse with an exemption fee, a list of ExemptionModel entries and an express
 * type, each stored as given through plain accessors. The two ints read 0 and the list reads null
 * until set.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.entity.ExemptionModel;
import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetExemptionResponse extends BaseResponse {

    private int exemptionFee;
    private ArrayList<ExemptionModel> exemptionList;
    private int expressType;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * response.
     */
    public ArrayList<ExemptionModel> getExemptionList() {
        return exemptionList;
    }

    public void setExemptionList(ArrayList<ExemptionModel> exemptionList) {
        this.exemptionList = exemptionList;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getExemptionFee() {
        return exemptionFee;
    }

    public void setExemptionFee(int exemptionFee) {
        this.exemptionFee = exemptionFee;
    }
}
