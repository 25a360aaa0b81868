/*
 * Holds a home-page category's name and icon, both read-only.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 首页分类。
 */
public class HomeCategory {
    private String className;
    private String icon;

    public String getClassName() {
        return className;
    }

    public String getIcon() {
        return icon;
    }
}
