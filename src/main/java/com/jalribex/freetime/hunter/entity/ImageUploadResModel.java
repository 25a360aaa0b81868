/*
 * Reads an upload reply: a status text and the list of saved file names. setImages lets the list
 * be replaced after the reply is read.
 */
package com.jalribex.freetime.hunter.entity;

import java.util.List;

/**
 * 图片上传（upload.do）的回复：status 为 "1" 表示成功，images 是保存后的文件名。
 */
public class ImageUploadResModel {
    private String status;
    private List<String> images;

    public String getStatus() {
        return status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
