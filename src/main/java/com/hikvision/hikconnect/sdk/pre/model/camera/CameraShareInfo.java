package com.hikvision.hikconnect.sdk.pre.model.camera;

/** The share of a camera shared to this account: its extended permissions (a JSON text of the sharer's choices). */
public class CameraShareInfo {
    private String extPermission;

    public String getExtPermission() { return extPermission; }
    public void setExtPermission(String extPermission) { this.extPermission = extPermission; }
}
