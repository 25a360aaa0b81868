/*
 * Groups the logistics-detail types; the nested Express class holds one tracking step as a time
 * string and a status text, both read-only.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 物流详情（logistics_detail）。
 */
public class ExpressDetailBean {

    /**
     * 物流轨迹的一步（回复的 result[]）。
     */
    public static class Express {
        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
