/*
 * Stand-in for the AMap camera update factory (com.amap.api.maps.CameraUpdateFactory). Not the
 * vendor's code: builds the two updates the app uses, a new target or a new zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
