/*
 * Holds one order's detail: listing id and image, buyer memo, time, an order hint, the purchased
 * categories, the type, classify and status codes, the listing status, four price amounts and the
 * shipping contact. Only getters are given, and categoryName is a public field without one, so
 * this class does not change the object after it is filled.
 */
package com.jalribex.freetime.hunter.entity;

import java.util.List;

/**
 * 订单详情（order_detail 的 item）。
 */
public class OrderDetail {
    public String categoryName;
    private String skillId;
    private String image;
    /** 买家留言 */
    private String memo;
    private String createTime;
    /** 订单提示 */
    private String orderPoint;
    /**
     * Each Category carries the name, stock, price and image of a purchased spec.
     */
    private List<Category> categorys;
    private int type;
    private int classify;
    private int status;
    /** 1、3 已下架，4 已删除 */
    private int skillStatus;
    /**
     * totalPrice, payPrice, couponPrice and realPrice are independent doubles; no relation between
     * them, such as total minus coupon, is computed or checked here.
     */
    private double totalPrice;
    private double payPrice;
    private double couponPrice;
    private double realPrice;
    private String address;
    private String street;
    private String userName;
    private String mobile;

    public String getSkillId() {
        return skillId;
    }

    public String getImage() {
        return image;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderPoint() {
        return orderPoint;
    }

    public List<Category> getCategorys() {
        return categorys;
    }

    public int getType() {
        return type;
    }

    public int getClassify() {
        return classify;
    }

    public int getStatus() {
        return status;
    }

    public int getSkillStatus() {
        return skillStatus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
