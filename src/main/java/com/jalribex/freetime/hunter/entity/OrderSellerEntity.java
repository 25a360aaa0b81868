/*
 * Holds one order as the seller sees it: order number, status, type and classify codes, a
 * logistics flag, buyer and seller identity, listing text and image, quantity and time counts,
 * three price amounts and the basis for the auto-handling timer. Only status has a setter, so it
 * is the one field that can change after loading, while everything else stays as loaded.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 卖家订单（GetOrderRequest 的 items[]）。
 */
public class OrderSellerEntity implements Serializable {
    /**
     * This public field has no getter, unlike the rest of the fields.
     */
    public String skillNickName;
    private String orderNo;
    private int status;
    private int type;
    private int classify;
    /** 1 需要物流 */
    private int isLogistics;
    /** 买家 */
    private String userId;
    /** 买家昵称 */
    private String orderUser;
    private String orderUserImage;
    private String skillUserId;
    private String skillUserImage;
    private String title;
    private String content;
    private String image;
    private String unit;
    /**
     * buyNum, times and backTime are ints stored as received; their units are not stated in this
     * class.
     */
    private int buyNum;
    private int times;
    private int backTime;
    /**
     * price, skillPrice and totalPrice are separate doubles; totalPrice is not computed from price
     * and buyNum here. With buyNum 2 at price 10, a total of 20 cannot be assumed unless
     * totalPrice says so.
     */
    private double price;
    private double skillPrice;
    private double totalPrice;
    /** 状态变更时间，自动处理的倒计时从此起算 */
    private String orderUpdateTime;
    /** 自动处理的天数 */
    private int orderUpdateDay;

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted with no check.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getClassify() {
        return classify;
    }

    public int getIsLogistics() {
        return isLogistics;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderUser() {
        return orderUser;
    }

    public String getOrderUserImage() {
        return orderUserImage;
    }

    public String getSkillUserId() {
        return skillUserId;
    }

    public String getSkillUserImage() {
        return skillUserImage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUnit() {
        return unit;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getTimes() {
        return times;
    }

    public int getBackTime() {
        return backTime;
    }

    public double getPrice() {
        return price;
    }

    public double getSkillPrice() {
        return skillPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getOrderUpdateTime() {
        return orderUpdateTime;
    }

    /**
     * The deadline is orderUpdateTime plus this many days; a change at noon with 3 days ends at
     * noon three days later. This class stores both values but does not compute the deadline.
     */
    public int getOrderUpdateDay() {
        return orderUpdateDay;
    }
}
