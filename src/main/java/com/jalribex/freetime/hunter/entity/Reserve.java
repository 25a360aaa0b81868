/*
 * Holds one buyer order: a type code and a DetailEntity that carries everything shown for it. That
 * covers shoot data, shipping fees and fee-free areas, order and payment ids, prices, listing
 * text, purchased categories, seller and buyer ids, counts, the auto-handling timer basis and the
 * return address. Both classes are Serializable, so an order can be passed between screens. Only
 * the detail's status has a setter.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 买家订单（buyer_order 的 items[]）。
 */
public class Reserve implements Serializable {
    /** 1..5，订单种类 */
    private int type;
    /**
     * This field is never initialized here, so it is null unless filled; check it before reading
     * any order fields.
     */
    private DetailEntity detail;

    public int getType() {
        return type;
    }

    public DetailEntity getDetail() {
        return detail;
    }

    /**
     * 订单内容。
     */
    public static class DetailEntity implements Serializable {
        /**
         * The shoot fields are public and stay at null or 0 when the order carries no shoot data.
         */
        public String shootingId;
        /** 赛场状态 */
        public int shootingStatus;
        public String shootingStartTime;
        /** 1 赢得比赛 */
        public int isWin;
        public int ranking;
        public String recording;
        public String playback;
        /**
         * Both fees are stored as received, and nothing here decides which one applies. To check
         * an area, split exemptionId on ";" and match the ids against the buyer's area; "1;5"
         * gives ids 1 and 5.
         */
        public double expressFee;
        public double exemptionFee;
        /** 包邮地区 id，";" 分隔 */
        public String exemptionId;
        public String skillNickName;
        private String orderNo;
        private int status;
        /** 1 需要物流，0 不需要 */
        private int isLogistics;
        /**
         * The payment number and payment type are both kept as text.
         */
        private String payNo;
        private String payType;
        /**
         * price, skillPrice and totalPrice are independent; totalPrice is not computed from price
         * and buyNum here.
         */
        private double price;
        private double skillPrice;
        private double totalPrice;
        private String title;
        private String content;
        private String image;
        private String unit;
        /** 购买的分类 */
        private ArrayList<Category> cate;
        private String skillId;
        /** 卖家 */
        private String skillUserId;
        private String skillUser;
        private String skillUserImage;
        private String skillMobile;
        /** 买家 */
        private String userId;
        /**
         * The shoot number is kept as text, unlike the int counts below it.
         */
        private String shootingNum;
        private int buyNum;
        private int times;
        private int backTime;
        /** 状态变更时间，自动处理的倒计时从此起算 */
        private String orderUpdateTime;
        /** 自动处理的天数 */
        private int orderUpdateDay;
        /** 退货收件人 */
        private String name;
        private String phone;
        private String address;
        private String street;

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

        public int getIsLogistics() {
            return isLogistics;
        }

        public String getPayNo() {
            return payNo;
        }

        public String getPayType() {
            return payType;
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

        /**
         * Returns the list itself, not a copy.
         */
        public ArrayList<Category> getCate() {
            return cate;
        }

        public String getSkillId() {
            return skillId;
        }

        public String getSkillUserId() {
            return skillUserId;
        }

        public String getSkillUser() {
            return skillUser;
        }

        public String getSkillUserImage() {
            return skillUserImage;
        }

        public String getSkillMobile() {
            return skillMobile;
        }

        public String getUserId() {
            return userId;
        }

        public String getShootingNum() {
            return shootingNum;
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

        public String getOrderUpdateTime() {
            return orderUpdateTime;
        }

        /**
         * The deadline is orderUpdateTime plus this many days; a change at noon with 2 days ends
         * at noon two days later. This class does not compute it.
         */
        public int getOrderUpdateDay() {
            return orderUpdateDay;
        }

        /**
         * Returns the return recipient's name; phone, address and street below give the rest of
         * the return address.
         */
        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getStreet() {
            return street;
        }
    }
}
