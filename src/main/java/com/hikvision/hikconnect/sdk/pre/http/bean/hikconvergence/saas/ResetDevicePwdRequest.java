/*
 * Carries a direct device password reset: the caller sets the serial, the new password and the
 * asking account through the setters, and each getter returns null until its setter has run.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

/** Resets a device's password directly: the serial, the new password and the account that asks. */
public class ResetDevicePwdRequest {

    private String deviceSerial;

    private String password;

    /**
     * Stored as the same object passed in, not as a copy.
     */
    private BaseSaasAccountRequest hcAccount;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public BaseSaasAccountRequest getHcAccount() {
        return hcAccount;
    }

    public void setHcAccount(BaseSaasAccountRequest hcAccount) {
        this.hcAccount = hcAccount;
    }
}
