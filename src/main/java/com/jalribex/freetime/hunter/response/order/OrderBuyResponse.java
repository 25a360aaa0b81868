/*
 * Order counts per status for one side, buyer or seller: items holds OrderModel entries next to
 * the status and message inherited from BaseResponse.
 */
package com.jalribex.freetime.hunter.response.order;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.List;

/**
 * 各状态的订单数（buyer_order_num、seller_order_num）。
 */
public class OrderBuyResponse extends BaseResponse {
    private List<OrderModel> items;

    /**
     * Returns null when items was never set.
     */
    public List<OrderModel> getItems() {
        return items;
    }
}
