/*
 * Response wrapping a list of CouponModel entries under the singular name item, which the accessor
 * names follow.
 */
package com.jalribex.freetime.hunter.response.huner;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetCouponResponse extends BaseResponse {

    public ArrayList<CouponModel> item;

    public ArrayList<CouponModel> getItem() {
        return item;
    }

    public void setItem(ArrayList<CouponModel> item) {
        this.item = item;
    }
}
