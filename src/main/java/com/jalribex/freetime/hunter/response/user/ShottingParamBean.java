/*
 * Serializable pair of int settings, countdownSeconds and clickSeconds, which GetVIPResponse
 * exposes through getShootingParam.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

public class ShottingParamBean implements Serializable {

    /**
     * Both ints default to 0 when never set, and no range check is applied, so negative values are
     * kept as given.
     */
    private int countdownSeconds;
    private int clickSeconds;

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public int getClickSeconds() {
        return clickSeconds;
    }

    public void setClickSeconds(int clickSeconds) {
        this.clickSeconds = clickSeconds;
    }
}
