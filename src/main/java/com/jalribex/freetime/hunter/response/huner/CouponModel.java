/*
 * One coupon held as plain values with getters only: a user coupon id, a coupon id, a skill id, a
 * title, an int amount, and start and end dates.
 */
package com.jalribex.freetime.hunter.response.huner;

/**
 * 优惠券（我的优惠券、下单可用的优惠券）。
 */
public class CouponModel {
    /** 领取记录 id，删除时用 */
    private int userCouponId;
    private int couponId;
    private int skillId;
    private String title;
    /** 面额（元） */
    private int amount;
    /** yyyy-MM-dd */
    private String startDate;
    /**
     * Both dates are plain Strings, so they must be parsed before they can be compared as dates.
     */
    private String endDate;

    public int getUserCouponId() {
        return userCouponId;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getSkillId() {
        return skillId;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
