package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas;

import java.util.ArrayList;
import java.util.List;

/** The body of a rejected site authorization: per device, the policy types that were offered. */
public class SaasSiteRejectAuthorizeInfo {

    private String version;
    private List<SiteDevice> devices = new ArrayList<>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SiteDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<SiteDevice> devices) {
        this.devices = devices;
    }

    /** One device of the site and the policy types concerned. */
    public static class SiteDevice {
        private String deviceSerial;
        private int[] policys;

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public int[] getPolicys() {
            return policys;
        }

        public void setPolicys(int[] policys) {
            this.policys = policys;
        }
    }
}
