/*
 * Serializable holder for one delivery address. Every field has a getter, and only name, mobile,
 * address and street have setters.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 收货地址（address_list 的 item[]，default_address 的回复顶层）。
 * 在地址列表、下单和退货页面之间经 Intent 传递。
 */
public class Address implements Serializable {
    /**
     * There is no setter, so an edited object keeps the id it arrived with.
     */
    private String addressId;
    /** 收货人 */
    private String name;
    /** 收货人（name 为空时显示） */
    private String userName;
    private String mobile;
    /** 省市区 */
    private String address;
    /** 详细地址 */
    private String street;
    private String provinceId;
    private String cityId;
    /** 1 默认地址 */
    private int isDefault;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Returns 0 when the field was never set, because it is a primitive int.
     */
    public int getIsDefault() {
        return isDefault;
    }
}
