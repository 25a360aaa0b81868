/*
 * Serializable id and name pair for one category item, read-only through its getters.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 二、三级分类（skill_category 的 items[]）。
 */
public class WorkItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
