/*
 * Stand-in for the AMap UI settings (com.amap.api.maps.UiSettings). Not the vendor's code: keeps
 * the one flag the app sets.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
