/*
 * Response carrying logistics entries; the list field is private, so other classes reach it
 * through getItems and setItems.
 */
package com.jalribex.freetime.hunter.response;

import java.util.ArrayList;

/**
 * 获取物流
 */
public class GetLogisticsResponse extends BaseResponse{
    private ArrayList<LogisticsEntity> items;

    public ArrayList<LogisticsEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<LogisticsEntity> items) {
        this.items = items;
    }
}
