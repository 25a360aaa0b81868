/*
 * Stand-in for the AMap location client (com.amap.api.location.AMapLocationClient). Not the
 * vendor's code: the device's position is not read. startLocation reports one fix, posted to the
 * looper of the thread that built the client, made from these system properties:
 *   amap.location.lat / amap.location.lng        (default 39.908692 / 116.397477)
 *   amap.location.province / .city / .district   (default 北京市 / 北京市 / 东城区)
 *   amap.location.error                           (an error code; default 0 = a usable fix)
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        });
    }

    /** Stops the client: a fix not yet delivered is dropped. */
    public void onDestroy() {
        listener = null;
    }

    /** The fix the run sets through the amap.location.* system properties. */
    public static AMapLocation currentLocation() {
        int error = Integer.parseInt(System.getProperty("amap.location.error", "0"));
        return new AMapLocation(error, error == 0 ? "success" : "location failed (amap.location.error)",
                Double.parseDouble(System.getProperty("amap.location.lat", "39.908692")),
                Double.parseDouble(System.getProperty("amap.location.lng", "116.397477")),
                System.getProperty("amap.location.province", "北京市"),
                System.getProperty("amap.location.city", "北京市"),
                System.getProperty("amap.location.district", "东城区"));
    }
}
