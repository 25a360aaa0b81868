/*
 * Carries an ArrayList of AuthInfoBean on top of BaseResponse, exposed through a plain getter and
 * setter.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetAuthInfoResponse extends BaseResponse {
    /**
     * Package-private, so code in this package can read or replace it directly without the
     * accessors.
     */
    ArrayList<AuthInfoBean>item;

    public ArrayList<AuthInfoBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<AuthInfoBean> item) {
        this.item = item;
    }
}
