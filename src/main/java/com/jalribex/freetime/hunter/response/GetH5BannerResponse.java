/*
 * Response wrapping a list of H5Model entries beside the inherited status, exposed as a public
 * field and through plain accessors.
 */
package com.jalribex.freetime.hunter.response;

import java.util.ArrayList;

public class GetH5BannerResponse extends BaseResponse {

    public ArrayList<H5Model> items;


    public ArrayList<H5Model> getItems() {
        return items;
    }

    public void setItems(ArrayList<H5Model> items) {
        this.items = items;
    }
}
