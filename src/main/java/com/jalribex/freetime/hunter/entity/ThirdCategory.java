/*
 * Holder for one third-level category: id has only a getter, while name and icon can be
 * overwritten after the object is built.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 三级分类（skill_category 的 items[]）。
 */
public class ThirdCategory {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
