/*
 * Stand-in for the AMap reverse-geocode result (com.amap.api.services.geocoder.RegeocodeResult).
 * Not the vendor's code: the query and the address found for it.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
