/*
 * Stand-in for the AMap coordinate (com.amap.api.maps.model.LatLng). Not the vendor's code: an
 * immutable latitude/longitude pair.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
