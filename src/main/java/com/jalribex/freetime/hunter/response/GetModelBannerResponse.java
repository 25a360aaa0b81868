/*
 * Response wrapping a list of ImageModel entries beside the inherited status; the field is public
 * and also has accessors.
 */
package com.jalribex.freetime.hunter.response;

import java.util.ArrayList;

public class GetModelBannerResponse extends BaseResponse {

    public ArrayList<ImageModel> items;


    public ArrayList<ImageModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<ImageModel> items) {
        this.items = items;
    }
}
