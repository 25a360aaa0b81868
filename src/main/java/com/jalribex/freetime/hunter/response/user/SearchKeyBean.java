package com.jalribex.freetime.hunter.response.user;

/**
 * 搜索框的提示词（search_keyword 的 items[]）。
 */
public class SearchKeyBean {
    /** 1 首页，2 猎物，3 地图 */
    private int type;
    private String keyword;

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }
}
