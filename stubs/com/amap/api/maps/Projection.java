/*
 * Stand-in for the AMap projection (com.amap.api.maps.Projection). Not the vendor's code: a plain
 * Web Mercator conversion between LatLng and the map view's pixels for one camera (target at the
 * view's centre, 256 px world at zoom 0), used by the MapView stand-in to place and hit markers.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double size, centerX, centerY;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.size = 256 * Math.pow(2, zoom);
        this.centerX = worldX(target.longitude);
        this.centerY = worldY(target.latitude);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng.longitude) - centerX + width / 2.0),
                (int) Math.round(worldY(latLng.latitude) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        double wx = x - width / 2.0 + centerX;
        double wy = y - height / 2.0 + centerY;
        double lng = wx / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, lng);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * size;
    }

    private double worldY(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size;
    }
}
