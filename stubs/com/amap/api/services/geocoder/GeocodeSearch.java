/*
 * Stand-in for the AMap geocoding search (com.amap.api.services.geocoder.GeocodeSearch). Not the
 * vendor's code and no network: getFromLocationAsyn answers, posted to the looper of the calling
 * thread (so a listener set just after the call still gets it), with an address made from the
 * request: province, city and district of the run's region (the amap.location.province / .city /
 * .district system properties, as the location stand-in), the road named by amap.geocode.road if
 * set (none otherwise), no township, and the point's "lat,lng" as the street number.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, addressOf(query.getPoint())),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress addressOf(LatLonPoint point) {
        AMapLocation region = AMapLocationClient.currentLocation();
        List<RegeocodeRoad> roads = new ArrayList<>();
        String road = System.getProperty("amap.geocode.road", "");
        if (!road.isEmpty()) {
            roads.add(new RegeocodeRoad(road));
        }
        String number = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        return new RegeocodeAddress(region.getProvince(), region.getCity(), region.getDistrict(), "",
                roads, new StreetNumber(number));
    }
}
