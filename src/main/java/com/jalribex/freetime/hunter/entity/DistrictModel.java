/*
 * Holds a district's id and name, both read-only with no setters.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 区县（city_all type=3 的 items[]）。
 */
public class DistrictModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
