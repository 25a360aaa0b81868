/*
 * Stand-in for the AMap camera position (com.amap.api.maps.model.CameraPosition). Not the
 * vendor's code: the map's current target and zoom, as AMap.getCameraPosition reports them.
 */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
