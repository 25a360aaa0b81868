/*
 * Holds a province's id and name from the reply, plus two local fields used when picking fee-free
 * areas: the fee text entered and whether the province is chosen.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 省份（city_all type=1 的 items[]），也用于选择包邮地区。
 */
public class ProvinceModel implements Serializable {
    private String id;
    private String name;
    /** 输入的运费（本地状态） */
    private String inputStr;
    /** 是否选中（本地状态） */
    private boolean choosed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInputStr() {
        return inputStr;
    }

    /**
     * The fee stays as typed text and nothing parses it, so empty or non-numeric input is kept as
     * it is.
     */
    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
