/*
 * Serializable service time slot holding a weekday number and start and end times, all as strings
 * with getters only, so comparisons need parsing first.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 服务时间。
 */
public class Time implements Serializable {
    /** 1..7 */
    private String week;
    private String starttime;
    private String endtime;

    public String getWeek() {
        return week;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
