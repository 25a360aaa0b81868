/*
 * Holds one ready-made line of text and nothing else.
 */
package com.jalribex.freetime.hunter.response.user;

/**
 * 会员页滚动的开通信息（GetHuiYuanDataRequest 的 items[]）。
 */
public class MerchantHuiYuanBean {
    private String content;

    public String getContent() {
        return content;
    }
}
