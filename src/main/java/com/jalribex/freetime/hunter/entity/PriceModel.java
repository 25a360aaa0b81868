/*
 * Describes one headcount tier of a listing's price: the public headcount and unit price, discount
 * and coupon amounts, a ranking and avatars of joined users. It also holds two pieces of screen
 * state, the per-copy price rows and the chosen copy count. Both lists are created empty when the
 * object is constructed.
 */
package com.jalribex.freetime.hunter.entity;

import com.jalribex.freetime.hunter.response.huner.AddShootingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一参猎人数的价格（猎物详情的 personArray[]）。
 */
public class PriceModel implements Serializable {
    /** 参猎人数 */
    public int personNum;
    /** 该人数下的单价 */
    public double personPrice;
    private double shootingDiscountsAmount;
    private double couponAmount;
    private double disCountAmount;
    private int ranking;
    /** 已参猎用户的头像 */
    private List<HunterImage> imageList = new ArrayList<>();
    /** 详情页按份数展开的价格（本地状态） */
    private List<AddShootingModel> models = new ArrayList<>();
    /** 购买份数（本地状态） */
    private int buyNum;

    public double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getDisCountAmount() {
        return disCountAmount;
    }

    public int getRanking() {
        return ranking;
    }

    public List<HunterImage> getImageList() {
        return imageList;
    }

    /**
     * Returns the list itself, so callers fill or clear it in place; it is not tied to buyNum.
     */
    public List<AddShootingModel> getModels() {
        return models;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * No range check is made, so zero or negative counts are stored as given, and models is not
     * resized to match.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPersonNum() {
        return personNum;
    }

    public double getPersonPrice() {
        return personPrice;
    }
}
