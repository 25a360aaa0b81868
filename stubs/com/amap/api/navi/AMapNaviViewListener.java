/*
 * Stand-in for the AMap navigation view callbacks (com.amap.api.navi.AMapNaviViewListener). Not
 * the vendor's code: exactly the methods the app implements. The AMapNaviView stand-in calls
 * onNaviViewLoaded when created and onNaviCancel from its exit button.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();

    void onNaviViewShowMode(int mode);

    void onMapTypeChanged(int type);
}
