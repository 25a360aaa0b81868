/*
 * Carries a short summary of an order (number, title, content, image, total price and status code)
 * from one screen to another. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 订单的简要信息，传给发货、查看物流等页面。
 */
public class ExpressEntity implements Serializable {
    private String orderNo;
    private String title;
    private String content;
    private String image;
    private String totalPrice;
    /** 订单状态 */
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * The total price is kept as text, unlike the double prices on other order classes, so it is
     * shown as given with no formatting here.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; no range check is made on the status code.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
