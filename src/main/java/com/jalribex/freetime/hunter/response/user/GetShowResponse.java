/*
 * Extends BaseResponse with a list of UserShowModel entries, held in a field named userClass.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class GetShowResponse extends BaseResponse {
    /**
     * Read and written through getUserClass and setUserClass; it stays null until set.
     */
    private ArrayList<UserShowModel> userClass;

    public ArrayList<UserShowModel> getUserClass() {
        return userClass;
    }

    public void setUserClass(ArrayList<UserShowModel> userClass) {
        this.userClass = userClass;
    }
}
