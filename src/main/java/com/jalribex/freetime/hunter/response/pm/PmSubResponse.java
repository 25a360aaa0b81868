/*
 * Response wrapping a list of SubItem entries; userItem has package-private access, so classes in
 * this package can also reach it directly.
 */
package com.jalribex.freetime.hunter.response.pm;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class PmSubResponse extends BaseResponse {
    ArrayList<SubItem> userItem;

    public ArrayList<SubItem> getUserItem() {
        return userItem;
    }

    public void setUserItem(ArrayList<SubItem> userItem) {
        this.userItem = userItem;
    }
}
