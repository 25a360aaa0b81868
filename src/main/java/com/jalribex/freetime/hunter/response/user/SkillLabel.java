/*
 * Serializable group of three description strings, skillDesc, serviceDsc and shootingDesc, each
 * set and read independently. GetVIPResponse carries one instance as its skillLabel part.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

public class SkillLabel implements Serializable {

    private String skillDesc;

    private String serviceDsc;

    private String shootingDesc;

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    /**
     * The accessor names follow the field spelling serviceDsc, so renaming the field means
     * renaming both methods; an unset value reads null.
     */
    public String getServiceDsc() {
        return serviceDsc;
    }

    public void setServiceDsc(String serviceDsc) {
        this.serviceDsc = serviceDsc;
    }

    public String getShootingDesc() {
        return shootingDesc;
    }

    public void setShootingDesc(String shootingDesc) {
        this.shootingDesc = shootingDesc;
    }
}
