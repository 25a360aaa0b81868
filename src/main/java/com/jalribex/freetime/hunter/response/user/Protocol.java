/*
 * Serializable group of three independent strings, releaseProtocol, userProtocol and payProtocol,
 * each stored and returned as given with no validation. No serialVersionUID is declared, so Java
 * derives one from the class shape. Adding or renaming fields therefore stops older serialized
 * forms from being read back.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

public class Protocol implements Serializable {

    private String releaseProtocol;
    private String userProtocol;
    private String payProtocol;

    public String getReleaseProtocol() {
        return releaseProtocol;
    }

    public void setReleaseProtocol(String releaseProtocol) {
        this.releaseProtocol = releaseProtocol;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getPayProtocol() {
        return payProtocol;
    }

    public void setPayProtocol(String payProtocol) {
        this.payProtocol = payProtocol;
    }
}
