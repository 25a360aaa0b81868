/*
 * Response carrying four int counts (toDayUser, toDayManager, toMonthUser, toMonthManager) plus
 * the userItem list of PmItem entries. Every field is private with a plain getter and setter;
 * nothing here computes, sums or checks the counts.
 */
package com.jalribex.freetime.hunter.response.pm;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class PmResponse extends BaseResponse {
    /**
     * Each of the four counts defaults to 0 until set, so an unset count reads the same as a real
     * zero.
     */
    private int toDayUser;
    private int toDayManager;
    private int toMonthUser;
    private int toMonthManager;
    private ArrayList<PmItem> userItem;//下级数组

    public int getToDayUser() {
        return toDayUser;
    }

    public void setToDayUser(int toDayUser) {
        this.toDayUser = toDayUser;
    }

    public int getToDayManager() {
        return toDayManager;
    }

    public void setToDayManager(int toDayManager) {
        this.toDayManager = toDayManager;
    }

    public int getToMonthUser() {
        return toMonthUser;
    }

    public void setToMonthUser(int toMonthUser) {
        this.toMonthUser = toMonthUser;
    }

    public int getToMonthManager() {
        return toMonthManager;
    }

    public void setToMonthManager(int toMonthManager) {
        this.toMonthManager = toMonthManager;
    }

    public ArrayList<PmItem> getUserItem() {
        return userItem;
    }

    public void setUserItem(ArrayList<PmItem> userItem) {
        this.userItem = userItem;
    }
}
