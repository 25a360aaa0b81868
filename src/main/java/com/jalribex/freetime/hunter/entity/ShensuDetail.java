/*
 * Holds an appeal (after-sale) detail: the order's number, title, content, image, type code,
 * price, total and date text, the appeal and order status codes, the auto-handling timer basis and
 * the negotiation records. appealList is created as an empty list when the object is constructed.
 */
package com.jalribex.freetime.hunter.entity;

import java.util.ArrayList;

/**
 * 申诉（售后）详情（appeal_detail 的回复顶层）。
 */
public class ShensuDetail {
    private String orderNo;
    private String title;
    private String content;
    private String skillImage;
    /** 1、2、3、5 */
    private int orderType;
    private double price;
    private double total;
    /**
     * The dates are kept as a single string; nothing parses them here.
     */
    private String dates;
    /** 1..4 */
    private int appealStatus;
    private int orderStatus;
    /**
     * orderUpdateTime and orderUpdateDay give the auto-handling basis, as on the order classes;
     * this class does not combine them.
     */
    private String orderUpdateTime;
    private int orderUpdateDay;
    /** 协商记录 */
    private ArrayList<ShensuItem> appealList = new ArrayList<>();

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }

    public double getTotal() {
        return total;
    }

    public String getDates() {
        return dates;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderUpdateTime() {
        return orderUpdateTime;
    }

    public int getOrderUpdateDay() {
        return orderUpdateDay;
    }

    /**
     * Returns the list itself, so adding to it changes this detail.
     */
    public ArrayList<ShensuItem> getAppealList() {
        return appealList;
    }
}
