package com.hikvision.hikconnect.sdk.pre.model.device.add;

import android.text.TextUtils;

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.ys.devicemgr.model.ability.DeviceSupport;

/**
 * A device found by its serial number before it is added: what the server knows of it (model,
 * category, channels, capabilities, release) and, when another account holds it, that account's masked
 * contact.
 */
public class SearchDeviceInfo {
    private String subSerial = "";
    private String fullSerial;
    private String model;
    private String deviceCategory;
    private String deviceSubCategory;
    private int availableChannelCount;
    private DeviceSupport deviceSupport = new DeviceSupport();
    /** The masked phone or e-mail of the account that already holds the device. */
    private String confuseContact;
    /** 0 when the device has no Wi-Fi. */
    private int supportWifi = -1;
    private String deviceName;
    /** The firmware release; one containing "DEFAULT" logs in with the account password, others use the verify code. */
    private String releaseVersion;
    /** 1 when the device is registered on another region's platform. */
    private int crossRegional;

    public String getSubSerial() { return subSerial; }
    public void setSubSerial(String subSerial) { this.subSerial = subSerial; }
    public String getFullSerial() { return fullSerial; }
    public void setFullSerial(String fullSerial) { this.fullSerial = fullSerial; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getDeviceCategory() { return deviceCategory; }
    public void setDeviceCategory(String deviceCategory) { this.deviceCategory = deviceCategory; }
    public String getDeviceSubCategory() { return deviceSubCategory; }
    public void setDeviceSubCategory(String deviceSubCategory) { this.deviceSubCategory = deviceSubCategory; }
    public int getAvailableChannelCount() { return availableChannelCount; }
    public void setAvailableChannelCount(int availableChannelCount) { this.availableChannelCount = availableChannelCount; }
    public DeviceSupport getDeviceSupport() { return deviceSupport; }
    public void setDeviceSupport(DeviceSupport deviceSupport) { this.deviceSupport = deviceSupport; }
    public String getConfuseContact() { return confuseContact; }
    public void setConfuseContact(String confuseContact) { this.confuseContact = confuseContact; }
    public int getSupportWifi() { return supportWifi; }
    public void setSupportWifi(int supportWifi) { this.supportWifi = supportWifi; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getReleaseVersion() { return releaseVersion; }
    public void setReleaseVersion(String releaseVersion) { this.releaseVersion = releaseVersion; }
    public int getCrossRegional() { return crossRegional; }
    public void setCrossRegional(int crossRegional) { this.crossRegional = crossRegional; }

    /** The kind of device, from its model, subcategory, category and channels. */
    public DeviceModel getDeviceModel() {
        return DeviceModel.getDeviceModel(this);
    }

    /** The name to show: the device's name when it has one, else its model. */
    public String getDisplayName() {
        return !TextUtils.isEmpty(deviceName) ? deviceName : model;
    }
}
