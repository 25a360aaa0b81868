/*
 * Stand-in for an AMap location fix (com.amap.api.location.AMapLocation). Not the vendor's code:
 * the fields the app reads. Error code 0 means a usable fix.
 */
package com.amap.api.location;

/**
 * Unlike the SDK class, which extends android.location.Location, this is a plain immutable object
 * whose constructor sets every value.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    public AMapLocation(int errorCode, String errorInfo, double latitude, double longitude,
                        String province, String city, String district) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
