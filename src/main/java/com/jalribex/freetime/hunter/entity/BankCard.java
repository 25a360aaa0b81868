/*
 * Serializable holder for card details that also carries the time and price used in list rows.
 * Every field has a getter only.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 银行卡（bank_list 的 items[]）；提现记录（withdraw_list 的 items[]）也用它，多出时间和金额。
 */
public class BankCard implements Serializable {
    private String bankId;
    private String bankName;
    /** 卡号，界面只显示后四位 */
    private String bankNo;
    /** 卡种，如储蓄卡 */
    private String bankType;
    /** 提现时间 */
    private String createTime;
    /** 提现金额 */
    private String price;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The price is kept as text; TiXianAdapter prefixes it with a currency sign without parsing
     * it.
     */
    public String getPrice() {
        return price;
    }
}
