/*
 * Pairs an order status with the number of orders in that status; the fields are read only through
 * getters.
 */
package com.jalribex.freetime.hunter.response.order;

/**
 * 某一状态（订单页的标签 0..5）下的订单数。
 */
public class OrderModel {
    private int status;
    private int num;

    public int getStatus() {
        return status;
    }

    public int getNum() {
        return num;
    }
}
