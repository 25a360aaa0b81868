/*
 * Stand-in for the AMap forward-geocode result (com.amap.api.services.geocoder.GeocodeResult).
 * Not the vendor's code: the app only names the type in a callback it leaves empty.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
