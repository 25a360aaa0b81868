/*
 * Stand-in for the AMap navigation model type com.amap.api.navi.model.AMapNaviCross. Not the vendor's code:
 * the app only names it in navigation callbacks it leaves empty, so it carries nothing.
 */
package com.amap.api.navi.model;

public class AMapNaviCross {
}
