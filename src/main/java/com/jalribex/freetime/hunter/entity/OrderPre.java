/*
 * Carries the title, image and amount of something about to be paid to the payment screen. It is
 * Serializable, so it fits in an Intent extra.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 待支付的内容（如充值金币），传给支付页面。
 */
public class OrderPre implements Serializable {
    private String title;
    private String imageUrl;
    /** 金额（元） */
    private int total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The amount is stored as an int, so fractions cannot be kept; 9.5 would have to be rounded
     * before it is set.
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
