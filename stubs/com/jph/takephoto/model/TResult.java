/*
 * Stand-in for a pick result (com.jph.takephoto.model.TResult). Not the library's code: the
 * picked files in the order chosen; getImage() is the first one (null when none).
 */
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
