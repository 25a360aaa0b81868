/*
 * Serializable holder for a single text value, aboutDesc, which reads null until setAboutDesc
 * stores one.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

public class About implements Serializable {

    private String aboutDesc;

    public String getAboutDesc() {
        return aboutDesc;
    }

    public void setAboutDesc(String aboutDesc) {
        this.aboutDesc = aboutDesc;
    }
}
