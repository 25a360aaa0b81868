/*
 * Membership kind with a display name and description text, read only through getters.
 */
package com.jalribex.freetime.hunter.response.user;

/**
 * 会员种类（app_param 的 items[]）。
 */
public class VIPBean {
    private String zhName;
    private String content;

    public String getZhName() {
        return zhName;
    }

    public String getContent() {
        return content;
    }
}
