/*
 * Extends BaseResponse with one list of UserEntity items, the same element type that
 * GetFansResponse holds.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetPrivateResponse extends BaseResponse {

    /**
     * 私信列表
     */
    private ArrayList<UserEntity> items;

    /**
     * Returns the stored list reference, or null if setItems was never called.
     */
    public ArrayList<UserEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserEntity> items) {
        this.items = items;
    }
}
