/*
 * Holds a single activated flag that starts as Boolean.FALSE, with a getter and a setter. It
 * implements ProguardFree.
 */
package com.hikvision.hikconnect.hikrouter.page.add.http;

import com.hikvision.hikconnect.network.bean.ProguardFree;

public class DalteZoActivateStatusBean implements ProguardFree {
    public Boolean activated = Boolean.FALSE;

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }
}
