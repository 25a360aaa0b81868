package com.jalribex.freetime.hunter.request.hunter;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.io.Serializable;

/**
 * @description:分享内容（发布猎物成功 / 比赛结束后返回）
 * Bound from the replies of item_add (Gson) and shooting_over (Jackson), and passed on to
 * PublishSuccessActivity as a Serializable extra.
 */
public class PublishHunterEntity extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String imageUrl;
    private String h5Url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
