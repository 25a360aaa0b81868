/*
 * Stand-in for the AMap search error type (com.amap.api.services.core.AMapException). Not the
 * vendor's code: only the success code the app compares with.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 0;
}
