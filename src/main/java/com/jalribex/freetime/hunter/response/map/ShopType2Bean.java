/*
 * Middle level of the category tree: a name and a list of ShopType3Bean leaves, plus a local check
 * flag that only the setter below changes.
 */
package com.jalribex.freetime.hunter.response.map;

import java.util.ArrayList;

/**
 * 店铺商品的二级分类。
 */
public class ShopType2Bean {
    private String name;
    private ArrayList<ShopType3Bean> items;
    /** 是否选中（本地状态） */
    private boolean check;

    public String getName() {
        return name;
    }

    public ArrayList<ShopType3Bean> getItems() {
        return items;
    }

    /**
     * Only write access to check is given; no method in this class reads it back.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
