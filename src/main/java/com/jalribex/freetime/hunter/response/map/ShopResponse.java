/*
 * Response wrapping a list of ShopBean entries in a private field reached through getItems and
 * setItems, beside the inherited status.
 */
package com.jalribex.freetime.hunter.response.map;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class ShopResponse extends BaseResponse {
    private ArrayList<ShopBean> items;

    public ArrayList<ShopBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopBean> items) {
        this.items = items;
    }
}
