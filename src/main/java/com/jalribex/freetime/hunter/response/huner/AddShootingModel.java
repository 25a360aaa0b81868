/*
 * Serializable value object holding the breakdown returned when joining a shooting: participant
 * count, per-person price, instant discount, coupon and coin deductions, and ranking. Its fields
 * are private and reached through paired getters and setters with no validation, so any value,
 * negative amounts included, is stored as given.
 */
package com.jalribex.freetime.hunter.response.huner;

import java.io.Serializable;

public class AddShootingModel implements Serializable{

    // 參團人數
    private int personNum;

    // 每個人應付金額, 已拼人數不算
    private double personPrice;

    // 參團人數為 1 時才可能有此項，开抢立减
    private double shootingDiscountsAmount;

    // 減去的优惠券總金額
    private double couponAmount;

    // 減去的觀鳥幣總金額
    private double disCountAmount;

    // 排名
    private int ranking;


    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public double getPersonPrice() {
        return personPrice;
    }

    /**
     * No code here ties personPrice to the three deductions; each amount is set independently and
     * nothing recomputes one from the others.
     */
    public void setPersonPrice(double personPrice) {
        this.personPrice = personPrice;
    }

    public double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public void setShootingDiscountsAmount(double shootingDiscountsAmount) {
        this.shootingDiscountsAmount = shootingDiscountsAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getDisCountAmount() {
        return disCountAmount;
    }

    public void setDisCountAmount(double disCountAmount) {
        this.disCountAmount = disCountAmount;
    }

    public int getRanking() {
        return ranking;
    }

    /**
     * ranking defaults to 0 until set.
     */
    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
