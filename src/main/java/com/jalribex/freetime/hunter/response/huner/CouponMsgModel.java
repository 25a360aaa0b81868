/*
 * Pairs an int start count with a message, both read-only through getters.
 */
package com.jalribex.freetime.hunter.response.huner;

/**
 * 不同开赛人数对应的提示。
 */
public class CouponMsgModel {
    /** 开赛人数 */
    private int startNum;
    private String msg;

    public int getStartNum() {
        return startNum;
    }

    public String getMsg() {
        return msg;
    }
}
