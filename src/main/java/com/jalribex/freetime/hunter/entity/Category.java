/*
 * Holds one category (spec) of a listing: name, display image, the raw image key, stock, a
 * separate set count, price and a local checked flag used while buying. toHunterString turns it
 * into one "name,stock,imageKey" record for the publish/edit request. Only the name goes through
 * clean; the stock is an int and the image key is appended as it is.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 猎物的分类（规格）：名称、图片、库存、价格。
 */
public class Category implements Serializable {
    /** 分类名称 */
    private String category;
    /** 显示用图片；发布时存上传后的 OSS key */
    private String image;
    /** 图片的 OSS key，编辑时原样提交 */
    private String rawImage;
    /** 库存 */
    private int num;
    /** 代理设置的数量 */
    private int setNum;
    private double price;
    /** 购买时是否选中（本地状态） */
    private boolean checked;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRawImage() {
        return rawImage;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * There is no setter for this field; setNum writes num, the stock, not setNum.
     */
    public int getSetNum() {
        return setNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 发布、编辑时 categorys 参数里的一项，格式 "名称,库存,图片key"；调用方在每项前加 ";"。
     */
    public String toHunterString() {
        // Example: category "Red,Large", num 5, image null gives "Red，Large,5,"; the trailing
        // empty field keeps the record at three parts. Price, setNum and checked are left out.
        return clean(category) + "," + num + "," + (image == null ? "" : image);
    }

    /**
     * 字段里的半角 "," 和 ";" 是提交格式的分隔符，换成全角的，保证一条记录只被拆成约定的几段。
     */
    private static String clean(String text) {
        // Null becomes an empty string, and the two replace calls cover both separators while
        // other characters pass unchanged.
        return text == null ? "" : text.replace(',', '，').replace(';', '；');
    }
}
