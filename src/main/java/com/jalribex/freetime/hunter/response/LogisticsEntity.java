/*
 * One logistics company entry with its name and code, plus sortLetters, which is the only field
 * with a setter and so can be filled in after the entry arrives. Because it is Serializable with
 * only String fields, it can be passed whole in an Android Bundle.
 */
package com.jalribex.freetime.hunter.response;

import java.io.Serializable;

/**
 * 物流公司（logistics_list 的 items[]）。
 */
public class LogisticsEntity implements Serializable {
    private String logisticsName;
    /** 提交发货时的公司编码 */
    private String logisticsCode;
    /** 拼音首字母（本地状态） */
    private String sortLetters;

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
