/*
 * Holder for one top-level category with id, name and icon, each with a getter and a setter, so an
 * instance can be filled in or changed field by field.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 一级分类（skill_class 的 result[]）。
 */
public class Type {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
