/*
 * Adds one int field, isMake, to BaseResponse; it reads 0 until setIsMake stores another value.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

public class AddFocusResponse extends BaseResponse {

    private int isMake;

    public int getIsMake() {
        return isMake;
    }

    public void setIsMake(int isMake) {
        this.isMake = isMake;
    }
}
