/*
 * Holds a seller's coupon as shown on a listing: id, face value, issued, remaining and claimed
 * counts, a message and validity dates. The counts are stored as given, and nothing here relates
 * them to each other.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 猎物详情里卖家发放的优惠券。
 */
public class Coupon implements Serializable {
    private int couponId;
    /** 面额（元） */
    private int amount;
    /** 发放总数 */
    private int totalQty;
    /** 剩余数量 */
    private int surplusQty;
    /** 已领取数量 */
    private int receiveQty;
    private String msg;
    /** yyyy-MM-dd */
    private String startDate;
    /**
     * End of validity, kept as text like startDate; nothing here parses or compares the two dates.
     */
    private String endDate;

    public int getCouponId() {
        return couponId;
    }

    public int getAmount() {
        return amount;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public int getSurplusQty() {
        return surplusQty;
    }

    public int getReceiveQty() {
        return receiveQty;
    }

    public String getMsg() {
        return msg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
