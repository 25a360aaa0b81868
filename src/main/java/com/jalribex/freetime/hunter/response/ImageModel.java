/*
 * A banner item holding an image URL and a share URL, both Strings exposed only through getters.
 */
package com.jalribex.freetime.hunter.response;

/**
 * 首页轮播图（GetModelBannerDataRequest 的 items[]）。
 */
public class ImageModel {
    private String imageUrl;
    /** 点击打开的页面 */
    private String shareUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
