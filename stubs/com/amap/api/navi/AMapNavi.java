/*
 * Stand-in for the AMap navigator (com.amap.api.navi.AMapNavi). Not the vendor's code and no
 * routing engine: one shared instance that tells each added listener it is initialised, accepts a
 * drive route (start and end points) and reports it calculated, and on startNavi reports the
 * start and shows the route on the AMapNaviView stand-ins that are created. Callbacks are posted
 * to the main looper, as the SDK delivers them.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {
    private static AMapNavi instance;
    static final List<AMapNaviView> views = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean useInnerVoice;
    private String route;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    /** Packs the five route preferences into one strategy value (one bit each). */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        route = ok ? describe(from.get(0)) + " → " + describe(to.get(to.size() - 1)) : null;
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (ok) {
                    l.onCalculateRouteSuccess(new int[]{1});
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
                } else {
                    l.onCalculateRouteFailure(1);
                    l.onCalculateRouteFailure(new AMapCalcRouteResult(1));
                }
            }
        });
        return ok;
    }

    public boolean startNavi(final int type) {
        if (route == null) {
            return false;
        }
        for (AMapNaviView view : views) {
            view.showRoute(route);
        }
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onStartNavi(type);
            }
        });
        return true;
    }

    public void stopNavi() {
        route = null;
        for (AMapNaviView view : views) {
            view.showRoute(null);
        }
    }

    /** Drops the listeners and the shared instance. */
    public void destroy() {
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static String describe(NaviLatLng p) {
        return String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
    }
}
