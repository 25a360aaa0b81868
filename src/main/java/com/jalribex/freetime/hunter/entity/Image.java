/*
 * Holds one picture: a public rawImage key, a display URL, a big-image URL and a share link. Only
 * the display URL has a setter, and the public rawImage can be written directly.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 图片
 */
public class Image implements Serializable {
    public String rawImage;
    private String image;
    private String bigImage;
    private String h5Url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getH5Url() {
        return h5Url;
    }
}
