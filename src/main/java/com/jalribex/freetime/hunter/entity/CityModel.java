/*
 * Holds a city's id and name, both read-only with no setters.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 城市（city_all type=2 的 items[]）。
 */
public class CityModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
