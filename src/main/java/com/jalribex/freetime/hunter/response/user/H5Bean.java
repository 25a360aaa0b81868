/*
 * One web page's settings from a reply: name, address and sharing texts, link and picture.
 * Serializable, so it can travel whole in an Intent or Bundle.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

/**
 * H5 页面配置（GetH5Request 的 items[]），name 如 "做任务"、"猎物看点"、"推荐应用"。
 */
public class H5Bean implements Serializable {
    /**
     * No setters: values arrive only through reflection-based binding.
     */
    private String name;
    /** 页面地址 */
    private String h5;
    /** 分享标题 */
    private String title;
    /** 分享文字 */
    private String content;
    private String shareH5;
    private String shareImage;

    public String getName() {
        return name;
    }

    public String getH5() {
        return h5;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareH5() {
        return shareH5;
    }

    public String getShareImage() {
        return shareImage;
    }
}
