/*
 * Adds a list of H5Bean items to BaseResponse, stored and returned as the same ArrayList reference
 * without copying.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetH5Response extends BaseResponse {

    private ArrayList<H5Bean> items;

    public ArrayList<H5Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<H5Bean> items) {
        this.items = items;
    }
}
