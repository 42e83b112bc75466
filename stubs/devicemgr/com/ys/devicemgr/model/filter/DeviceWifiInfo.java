// Stands in for the maker's device-manager library (com.ys.devicemgr): the Wi-Fi a device reports
// (network name and signal), kept in DeviceManager's store.
package com.ys.devicemgr.model.filter;

public class DeviceWifiInfo {
    private String ssid;
    private int signal;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int getSignal() { return signal; }
    public void setSignal(int signal) { this.signal = signal; }
}
