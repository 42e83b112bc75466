package com.hikvision.hikconnect.sdk.pre.model.device;

/** What a share lets the account do with a shared device or camera, as the permission code of the share. */
public class SharePermission {
    private int permission;

    public int getPermission() { return permission; }
    public void setPermission(int permission) { this.permission = permission; }
}
