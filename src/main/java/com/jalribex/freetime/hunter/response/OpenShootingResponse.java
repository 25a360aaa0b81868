/*
 * Adds paySn, payPrice and orderNo to BaseResponse, all as text; payPrice is a String, so it must
 * be parsed before any arithmetic.
 */
package com.jalribex.freetime.hunter.response;

/**
 * 下单（apply_skill）的回复：支付单号、应付金额和订单号。
 */
public class OpenShootingResponse extends BaseResponse {
    private String paySn;
    private String payPrice;
    private String orderNo;

    public String getPaySn() {
        return paySn;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
