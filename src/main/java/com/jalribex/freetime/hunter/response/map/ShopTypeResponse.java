/*
 * Response wrapping a list of ShopTypeBean entries; the private items field is read and replaced
 * through its getter and setter.
 */
package com.jalribex.freetime.hunter.response.map;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class ShopTypeResponse extends BaseResponse {

    private ArrayList<ShopTypeBean> items;

    public ArrayList<ShopTypeBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopTypeBean> items) {
        this.items = items;
    }


}
