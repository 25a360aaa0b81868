/*
 * Plain holder for three coupon tallies: available, used and expired. Setters store values
 * unchecked, and each count defaults to 0 until set.
 */
package com.jalribex.freetime.hunter.response.huner;

public class CouponCountModel {

    // 可用优惠券数目
    private int noUseNum;

    // 已使用优惠券数目
    private int useNum;

    // 已过期优惠券数目
    private int outNum;


    public int getNoUseNum() {
        return noUseNum;
    }

    public void setNoUseNum(int noUseNum) {
        this.noUseNum = noUseNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }
}
