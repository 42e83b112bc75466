package com.hikvision.hikconnect.sdk.pre.http.bean.isapi;

/** A device's system management settings as its ISAPI answer holds them: one Manage block. */
public class SystemManageInfo {

    private Manage manage;

    public Manage getManage() {
        return manage;
    }

    public void setManage(Manage manage) {
        this.manage = manage;
    }

    /** The management settings block. */
    public static class Manage {
    }
}
