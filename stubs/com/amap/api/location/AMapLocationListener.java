/*
 * Stand-in for the AMap location callback (com.amap.api.location.AMapLocationListener). Not the
 * vendor's code: the one method the app implements.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
