/*
 * Converts shop category beans into Type objects and hands them to the shared grid adapter, so the
 * map screen reuses its cell layout and behaviour unchanged.
 */
package com.jalribex.freetime.hunter.map.main;

import android.content.Context;

import com.jalribex.freetime.hunter.entity.Type;
import com.jalribex.freetime.hunter.response.map.ShopTypeBean;

import java.util.ArrayList;

/**
 * 地图页店铺分类菜单的宫格适配器：就是 adapter.SkillTypeAdapter（同一格子布局），
 * 店铺分类 ShopTypeBean 换成它的分类 Type。
 */
public class SkillTypeAdapter extends com.jalribex.freetime.hunter.adapter.SkillTypeAdapter {

    public SkillTypeAdapter(Context context, ArrayList<ShopTypeBean> types, int textColorRes) {
        super(context, asTypes(types), textColorRes);
    }

    /**
     * Builds a new list with one Type per bean in the same order, copying only the id as a string,
     * the name and the icon; a null list throws.
     */
    private static ArrayList<Type> asTypes(ArrayList<ShopTypeBean> shopTypes) {
        ArrayList<Type> types = new ArrayList<>();
        for (ShopTypeBean bean : shopTypes) {
            Type type = new Type();
            type.setId(String.valueOf(bean.getId()));
            type.setName(bean.getName());
            type.setIcon(bean.getIcon());
            types.add(type);
        }
        return types;
    }
}
