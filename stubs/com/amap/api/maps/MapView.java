/*
 * Stand-in for the AMap map view (com.amap.api.maps.MapView). Not the vendor's code: a plain
 * FrameLayout written from the app's calls. It owns one AMap, draws the markers' icons over a
 * blank background at their projected positions, pans the camera when dragged, and reports a tap
 * on a marker to the marker click listener, as a map would. No tiles are loaded.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pinPaint.setColor(Color.RED);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, as are the other lifecycle methods, whereas the SDK's MapView needs these calls
     * to run its map; this map works without them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEFEBE2);
        Projection projection = map.getProjection();
        for (Marker marker : markersBottomUp()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = icon(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(p.x, p.y, pinRadius(), pinPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Only the first pointer is tracked and extra fingers are ignored, so the pinch zoom that
        // the SDK map allows by default never happens here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    map.panBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    Marker marker = markerAt(x, y);
                    if (marker != null) {
                        map.clickMarker(marker);
                    } else {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The top-most marker whose icon covers the point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = markersBottomUp();
        Collections.reverse(markers);
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = icon(marker);
            float halfW = icon != null ? icon.getWidth() / 2f : pinRadius() * 2;
            float top = icon != null ? p.y - icon.getHeight() : p.y - pinRadius() * 2;
            float bottom = icon != null ? p.y : p.y + pinRadius() * 2;
            if (x >= p.x - halfW && x <= p.x + halfW && y >= top && y <= bottom) {
                return marker;
            }
        }
        return null;
    }

    private List<Marker> markersBottomUp() {
        List<Marker> markers = new ArrayList<>(map.getMapScreenMarkers());
        Collections.sort(markers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return markers;
    }

    private static Bitmap icon(Marker marker) {
        return marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getBitmap();
    }

    private float pinRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }
}
