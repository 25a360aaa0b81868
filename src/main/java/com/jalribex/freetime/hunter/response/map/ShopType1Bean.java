/*
 * Top level of a three-level product category tree: a named group holding second-level
 * ShopType2Bean entries, read only through getters.
 */
package com.jalribex.freetime.hunter.response.map;

import java.util.ArrayList;

/**
 * 店铺商品的一级分类（merchant_detail 的 items[]）。
 */
public class ShopType1Bean {
    private String name;
    private ArrayList<ShopType2Bean> items;

    public String getName() {
        return name;
    }

    public ArrayList<ShopType2Bean> getItems() {
        return items;
    }
}
