/*
 * Stand-in for the AMap route calculation result (com.amap.api.navi.model.AMapCalcRouteResult).
 * Not the vendor's code: the error code of the calculation (0 = a route was found).
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
