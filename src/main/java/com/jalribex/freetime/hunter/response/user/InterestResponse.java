/*
 * Adds a list of InterestBean items to BaseResponse; the getter hands back the stored reference,
 * which is null until setItems is called.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class InterestResponse extends BaseResponse {

    private ArrayList<InterestBean> items;

    public ArrayList<InterestBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<InterestBean> items) {
        this.items = items;
    }
}
