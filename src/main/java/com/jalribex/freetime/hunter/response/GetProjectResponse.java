/*
 * Response wrapping a list of Skill entities from the entity package, beside the inherited status
 * and succeeded() check.
 */
package com.jalribex.freetime.hunter.response;

import com.jalribex.freetime.hunter.entity.Skill;

import java.util.ArrayList;

public class GetProjectResponse extends BaseResponse{

    public ArrayList<Skill> items;


    public ArrayList<Skill> getItems() {
        return items;
    }

    public void setItems(ArrayList<Skill> items) {
        this.items = items;
    }
}
