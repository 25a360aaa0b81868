/*
 * Holder for one bill entry with getters only. The amount is a double whose sign gives the
 * direction, for example -12.5 for money paid out. The time is a preformatted string. status and
 * type are raw ints with no named values here.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 账单记录（pay_log 的 items[]）。
 */
public class Zhangdan {
    private String logId;
    private String title;
    private String faceImage;
    /** yyyy-MM-dd HH:mm:ss */
    private String createTime;
    /** 收入为正，支出为负 */
    private double price;
    private int status;
    private int type;

    public String getLogId() {
        return logId;
    }

    public String getTitle() {
        return title;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
