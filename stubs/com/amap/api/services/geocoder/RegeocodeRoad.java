/*
 * Stand-in for a road near a reverse-geocoded point (com.amap.api.services.geocoder.RegeocodeRoad).
 * Not the vendor's code: just its name.
 */
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    public RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
