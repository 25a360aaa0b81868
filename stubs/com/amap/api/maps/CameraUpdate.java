/*
 * Stand-in for the AMap camera update (com.amap.api.maps.CameraUpdate). Not the vendor's code:
 * holds the new target and/or zoom that AMap.moveCamera applies.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
