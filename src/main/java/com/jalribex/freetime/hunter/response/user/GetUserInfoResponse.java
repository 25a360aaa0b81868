/*
 * Current user's profile and membership state in one reply: location, certification, voice,
 * region-manager and deposit flags, then a flag, an amount and a date for each paid feature, order
 * totals for both sides, an app download address and a FAQ page. Every field is read-only through
 * getters. toString prints only the shared reply fields, the id, the name and the main flags, so
 * location, amounts and dates stay out of logs.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

/**
 * 当前用户的资料和会员状态（user.do free_info）。
 */
public class GetUserInfoResponse extends BaseResponse {
    private String user_id;
    private String username;
    private String province;
    private String city;
    private String district;
    /** 1 未认证，2 已认证，3 被驳回，其他审核中 */
    private int authentication;
    private int isVoiceAuthentication;
    /** 1 区域经理 */
    private int isRegion;
    /** 2 已交保证金，1、5 未交，4 退款中 */
    private int isGuarantee;
    /**
     * guaranteeStr, guaranteeAmount and guaranteeDate describe the deposit whose state is
     * isGuarantee. They are raw values, and the date string is not parsed.
     */
    private String guaranteeStr;
    private int guaranteeAmount;
    private String guaranteeDate;
    /**
     * The fans-membership, ranking and coupon groups below all follow one pattern: an is-flag, an
     * int amount and a String date.
     */
    private int isFansMember;
    private int fansMemberAmount;
    private String fansMemberDate;
    private int isRanking;
    private int rankingAmount;
    private String rankingDate;
    private int isCoupon;
    private int couponAmount;
    private String couponDate;
    private int isFreeShooting;
    /**
     * These are totals; the per-status breakdown is not part of this reply.
     */
    private int buyerOrderNum;
    private int sellerOrderNum;
    /**
     * The download address is kept as a raw string with no checks.
     */
    private String apkUrl;
    /** 常见问题页 */
    private String question;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getAuthentication() {
        return authentication;
    }

    public int getIsVoiceAuthentication() {
        return isVoiceAuthentication;
    }

    public int getIsRegion() {
        return isRegion;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public String getGuaranteeStr() {
        return guaranteeStr;
    }

    public int getGuaranteeAmount() {
        return guaranteeAmount;
    }

    public String getGuaranteeDate() {
        return guaranteeDate;
    }

    public int getIsFansMember() {
        return isFansMember;
    }

    public int getFansMemberAmount() {
        return fansMemberAmount;
    }

    public String getFansMemberDate() {
        return fansMemberDate;
    }

    public int getIsRanking() {
        return isRanking;
    }

    public int getRankingAmount() {
        return rankingAmount;
    }

    public String getRankingDate() {
        return rankingDate;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public String getCouponDate() {
        return couponDate;
    }

    public int getIsFreeShooting() {
        return isFreeShooting;
    }

    public int getBuyerOrderNum() {
        return buyerOrderNum;
    }

    public int getSellerOrderNum() {
        return sellerOrderNum;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public String toString() {
        // getStatus and getMessage come from BaseResponse, so the shared reply fields print first.
        return "GetUserInfoResponse{status=" + getStatus() + ", message=" + getMessage()
                + ", user_id=" + user_id + ", username=" + username
                + ", authentication=" + authentication + ", isGuarantee=" + isGuarantee
                + ", isFansMember=" + isFansMember + ", isRanking=" + isRanking
                + ", isCoupon=" + isCoupon + ", isRegion=" + isRegion + "}";
    }
}
