/*
 * Stand-in for the resource class of the TakePhoto library (com.jph.takephoto.R). Not the
 * library's: the app names com.jph.takephoto.R.id.container for a view of its own layout
 * (item_shopvideo), so the id is the app's own R.id.container.
 */
package com.jph.takephoto;

public final class R {
    public static final class id {
        public static final int container = com.jalribex.freetime.hunter.R.id.container;
    }
}
