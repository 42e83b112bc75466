// Stands in for the maker's device-manager library (com.ys.devicemgr): a device as the cloud lists it.
package com.ys.devicemgr.model;

public class DeviceInfo {
    private String deviceSerial;
    private String name;
    private String deviceType;
    private String deviceCategory;
    private String deviceSubCategory;
    private int channelNumber;
    private String version;
    /** 1 online, other values offline. */
    private int status;
    private String customType;

    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceCategory() { return deviceCategory; }
    public void setDeviceCategory(String deviceCategory) { this.deviceCategory = deviceCategory; }
    public String getDeviceSubCategory() { return deviceSubCategory; }
    public void setDeviceSubCategory(String deviceSubCategory) { this.deviceSubCategory = deviceSubCategory; }
    public int getChannelNumber() { return channelNumber; }
    public void setChannelNumber(int channelNumber) { this.channelNumber = channelNumber; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getCustomType() { return customType; }
    public void setCustomType(String customType) { this.customType = customType; }

    /** Keeps this device in the store (it is the stored object itself, so nothing more to copy). */
    public void save() {
    }

    /** The share of a device shared with the user; null for the user's own device. */
    private DeviceShareInfo deviceShareInfo;

    public DeviceShareInfo getDeviceShareInfo() { return deviceShareInfo; }
    public void setDeviceShareInfo(DeviceShareInfo deviceShareInfo) { this.deviceShareInfo = deviceShareInfo; }

    /** How a device is shared with the user: the share type and its permissions (JSON). */
    public static class DeviceShareInfo {
        private int shareType;
        private String extPermission;

        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getExtPermission() { return extPermission; }
        public void setExtPermission(String extPermission) { this.extPermission = extPermission; }
    }

    /** The full model name the device reports (e.g. "CS-C6N-A0-1C2WFR"), or null. */
    private String fullModel;

    public String getFullModel() { return fullModel; }
    public void setFullModel(String fullModel) { this.fullModel = fullModel; }
}
