/*
 * Stand-in for the AMap marker image (com.amap.api.maps.model.BitmapDescriptor). Not the vendor's
 * code: holds either a rendered bitmap (fromView) or a drawable resource id (fromResource; the
 * MapView stand-in does not draw those).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The rendered image, or null for a resource descriptor. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
