/*
 * Bundles what a share action needs: title, body text, link and image URL. Every field has a
 * getter and a setter, so the content can be built step by step before sharing.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 分享的内容。
 */
public class ShareModel {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Any string is stored, with no URL check.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
