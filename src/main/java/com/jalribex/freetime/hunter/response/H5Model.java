/*
 * A banner item holding content and h5Url as text, with only getters, so callers cannot change
 * either value.
 */
package com.jalribex.freetime.hunter.response;

/**
 * 会员页的轮播图（GetBannerH5DataRequest 的 items[]）。
 */
public class H5Model {
    /** 图片地址 */
    private String content;
    private String h5Url;

    public String getContent() {
        return content;
    }

    public String getH5Url() {
        return h5Url;
    }
}
