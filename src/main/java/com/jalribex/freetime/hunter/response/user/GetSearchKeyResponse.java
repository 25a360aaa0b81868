/*
 * Wraps a list of SearchKeyBean entries in a BaseResponse subclass; getItems returns whatever
 * reference setItems stored, and null before any call.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetSearchKeyResponse extends BaseResponse {

    private ArrayList<SearchKeyBean> items;

    public ArrayList<SearchKeyBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<SearchKeyBean> items) {
        this.items = items;
    }
}
