package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/** Asks the site's installer side to reset a device's password remotely: the short serial, the site and the source of the request. */
public class RemoteResetDevicePwdRequest {

    private String deviceSerial;

    private String groupId;

    private String source;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
