/*
 * Extends BaseResponse with a list of UserEntity items, kept as the exact reference passed to
 * setItems.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetFansResponse extends BaseResponse {

    /**
     * 粉丝列表
     */
    private ArrayList<UserEntity> items;

    /**
     * Returns the held list itself, or null when setItems was never called.
     */
    public ArrayList<UserEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserEntity> items) {
        this.items = items;
    }
}
