/*
 * Pages category grid views in a ViewPager. A list that is not an ArrayList is copied, so later
 * edits to that list do not reach the pager.
 */
package com.jalribex.freetime.hunter.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类宫格分页的ViewPager适配器，每页一个宫格View。
 */
public class CategoryPagerAdapter extends ViewPagerAdapter {

    public CategoryPagerAdapter(List<View> views) {
        super(views instanceof ArrayList ? (ArrayList<View>) views : new ArrayList<>(views));
    }
}
