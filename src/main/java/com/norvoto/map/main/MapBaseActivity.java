package com.norvoto.map.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jalribex.freetime.hunter.application.AppManager;

/**
 * 地图模块Activity基类：无标题、竖屏，onCreate 里依次 setContentView(getLayoutId())、initView()、initData()。
 * Subclasses that forward onCreate to a map view (ShopMapActivity, ShopNaviMapActivity) rely on
 * initView() having run inside super.onCreate.
 */
public abstract class MapBaseActivity extends TakePhotoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 控件初始化，先于 initData
     */
    protected abstract void initView();

    /**
     * 数据初始化（读取Intent、发请求）
     */
    protected abstract void initData();
}
