/*
 * One notification type and whether it is switched on, both held as raw ints with no checks.
 */
package com.jalribex.freetime.hunter.response.user;

/**
 * 一种通知的开关（shows_list 的 userClass[]）。
 */
public class UserShowModel {
    /** 通知类型，如 10003 收入语音 */
    private int type;
    /** 1 开启 */
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
