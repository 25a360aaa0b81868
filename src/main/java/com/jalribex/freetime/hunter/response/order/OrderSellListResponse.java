/*
 * Response wrapping seller order entities; unlike sibling responses it declares the field as List
 * rather than ArrayList, so any List implementation can be set.
 */
package com.jalribex.freetime.hunter.response.order;

import com.jalribex.freetime.hunter.entity.OrderSellerEntity;
import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.List;

public class OrderSellListResponse extends BaseResponse {
    private List<OrderSellerEntity> items;

    public List<OrderSellerEntity> getItems() {
        return items;
    }

    public void setItems(List<OrderSellerEntity> items) {
        this.items = items;
    }
}
