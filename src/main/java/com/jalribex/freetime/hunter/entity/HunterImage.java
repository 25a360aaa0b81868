/*
 * Holds the avatar URL of one user who has joined, read-only.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 已参猎用户的头像。
 */
public class HunterImage implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
