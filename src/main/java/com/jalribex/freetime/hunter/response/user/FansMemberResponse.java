/*
 * Adds a single string, paySn, to BaseResponse; getPaySn returns null until setPaySn is called.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

public class FansMemberResponse extends BaseResponse {

    /**
     * 支付sn
     */
    private String paySn;

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }
}
