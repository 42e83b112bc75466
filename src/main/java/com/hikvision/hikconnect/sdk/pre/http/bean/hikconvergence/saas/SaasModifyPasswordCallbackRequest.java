package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/** Reports the outcome of a device password change to the SaaS side: the short serial, the site and whether it worked. */
public class SaasModifyPasswordCallbackRequest {

    private String deviceSerial;

    private String groupId;

    private boolean success;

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

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
