package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 猎物的图文描述：标题、文字、图片。
 */
public class DescriptionEntity implements Serializable {
    public String title;
    public String content;
    /** 显示用图片；发布时存上传后的 OSS key */
    public String image;
    /** 大图 */
    public String bigImage;
    /** 图片的 OSS key，编辑时原样提交 */
    public String rawImage;

    /**
     * 发布、编辑时 description 参数里的一项，格式 "标题,内容,图片key"；调用方在每项前加 ";"。
     */
    @Override
    public String toString() {
        return clean(title) + "," + clean(content) + "," + (image == null ? "" : image);
    }

    /**
     * 字段里的半角 "," 和 ";" 是提交格式的分隔符，换成全角的，保证一条记录只被拆成约定的几段。
     */
    private static String clean(String text) {
        return text == null ? "" : text.replace(',', '，').replace(';', '；');
    }
}
