/*
 * An immutable event that carries one address id, set once in the constructor and read through
 * getAddressId.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 点击选择位置后返回显示
 */
public class AddressEvent {
    private String addressId;

    public AddressEvent(String addressId) {
        this.addressId = addressId;
    }
    public String getAddressId() {
        return addressId;
    }

}
