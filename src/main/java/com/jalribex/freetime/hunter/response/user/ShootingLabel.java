/*
 * Serializable pair of strings, onlineShooting and offlineShooting, each with its own getter and
 * setter and null until set. GetVIPResponse holds one instance of this class.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

public class ShootingLabel implements Serializable {

    private String onlineShooting;

    private String offlineShooting;

    public String getOnlineShooting() {
        return onlineShooting;
    }

    public void setOnlineShooting(String onlineShooting) {
        this.onlineShooting = onlineShooting;
    }

    public String getOfflineShooting() {
        return offlineShooting;
    }

    public void setOfflineShooting(String offlineShooting) {
        this.offlineShooting = offlineShooting;
    }
}
