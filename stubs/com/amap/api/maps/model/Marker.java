/*
 * Stand-in for the AMap marker (com.amap.api.maps.model.Marker). Not the vendor's code: a marker
 * on the stand-in map with the app's tag object. setPositionByPixels pins it to a point of the
 * view, so its position is then whatever LatLng lies under that point for the current camera;
 * setToTop draws it (and hit-tests it) above the others.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private static float topZIndex;

    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private Point pinnedPixel;
    private float zIndex;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        zIndex = ++topZIndex;
        map.runOnDrawFrame();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setPositionByPixels(int x, int y) {
        pinnedPixel = new Point(x, y);
        map.runOnDrawFrame();
    }

    public LatLng getPosition() {
        if (pinnedPixel != null) {
            return map.getProjection().fromScreenLocation(pinnedPixel);
        }
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
