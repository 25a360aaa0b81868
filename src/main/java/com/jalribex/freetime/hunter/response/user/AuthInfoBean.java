/*
 * One certification guide entry: an image to show and the address of the H5 page it leads to.
 */
package com.jalribex.freetime.hunter.response.user;

/**
 * 商品认证说明（product_authentication 的 item[]）。
 */
public class AuthInfoBean {
    private String image;
    private String h5Url;

    public String getImage() {
        return image;
    }

    public String getH5Url() {
        return h5Url;
    }
}
