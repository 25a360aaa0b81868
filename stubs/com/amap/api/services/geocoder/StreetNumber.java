/*
 * Stand-in for the street number of a reverse-geocoded address
 * (com.amap.api.services.geocoder.StreetNumber). Not the vendor's code: just the number text.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String number;

    public StreetNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
