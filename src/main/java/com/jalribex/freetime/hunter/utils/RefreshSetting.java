/*
 * Gives a MaterialRefreshLayout one shared look: a progress ball in the main text color, no
 * progress background, no wave, and load-more turned on.
 */
package com.jalribex.freetime.hunter.utils;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.freetime.hunter.R;

/**
 * Describe:设置刷新
 */

public class RefreshSetting {
    public static void SettingRefresh(MaterialRefreshLayout materialRefreshLayout) {
        //设置下拉小球颜色
        materialRefreshLayout.setProgressColors(new int[]{R.color.text_main_pre_text, R.color.text_main_pre_text});
        //设置背景
        materialRefreshLayout.setShowProgressBg(false);
        //背景波浪是否显示
        materialRefreshLayout.setWaveShow(false);
        //设置是否加载更多
        materialRefreshLayout.setLoadMore(true);

    }
}
