/*
 * Stand-in for a picked file (com.jph.takephoto.model.TImage). Not the library's code: the path of
 * the app-private copy of the picked image or video.
 */
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
