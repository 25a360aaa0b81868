/*
 * Stand-in for the picker's context holder (com.jph.takephoto.model.TContextWrap). Not the
 * library's code: wraps the activity that asks.
 */
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}
