package com.hikvision.hikconnect.sdk.pre.model.device;

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx;
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.ys.devicemgr.model.DeviceInfo;
import com.ys.devicemgr.model.ability.DeviceSupport;
import com.ys.devicemgr.model.filter.DeviceStatusInfo;
import com.ys.devicemgr.model.filter.DeviceSwitchType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A device of the account as the app keeps it: the cloud's device info, its capabilities, its
 * status and switches, and how it came to the account (own, shared, installer service).
 */
public class DeviceInfoExt {

    /** The stored devices by serial, as the home cards read them: get(serial) gives the device, or null. */
    public static final Map<String, DeviceInfoEx> deviceInfoExMap = new java.util.AbstractMap<String, DeviceInfoEx>() {
        @Override
        public DeviceInfoEx get(Object serial) {
            DeviceInfoExt device = com.ys.devicemgr.DeviceManager.getDevice((String) serial).local();
            return device == null ? null : new DeviceInfoEx(device);
        }

        @Override
        public java.util.Set<Entry<String, DeviceInfoEx>> entrySet() {
            java.util.Set<Entry<String, DeviceInfoEx>> entries = new java.util.LinkedHashSet<>();
            for (DeviceInfoExt device : com.ys.devicemgr.DeviceManager.getDevice()) {
                entries.add(new java.util.AbstractMap.SimpleEntry<>(device.getDeviceSerial(), new DeviceInfoEx(device)));
            }
            return entries;
        }
    };

    private DeviceInfo deviceInfo = new DeviceInfo();
    private DeviceSupport deviceSupport = new DeviceSupport();
    private DeviceStatusInfo statusInfo = new DeviceStatusInfo();
    private final Map<DeviceSwitchType, Boolean> switchStatus = new EnumMap<>(DeviceSwitchType.class);
    /** Whether the device was shared to this account by its owner. */
    private boolean shared;
    /** Whether the device came with an installer's (B2C) service. */
    private boolean b2c;
    /** Handled like a B2C device: an installer-site device without a bought service. */
    private boolean equalB2C;
    /** The owner handed the device's management to an installer. */
    private boolean hosted;
    /** The device belongs to a tenant of an installer site. */
    private boolean tenant;
    /** False when the tenant's use of the device is switched off. */
    private boolean enable = true;
    /** The firmware must be upgraded before the device can be used. */
    private boolean needForceUpgrade;
    private DeviceInfoEx deviceInfoEx;
    /** The permission of the share that gave this device to the account. */
    private final SharePermission sharePermission = new SharePermission();
    /** The device may be shared on to an alarm receiving centre (ARC). */
    private boolean hasArcSharePermission;

    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    public DeviceSupport getDeviceSupport() { return deviceSupport; }
    public void setDeviceSupport(DeviceSupport deviceSupport) { this.deviceSupport = deviceSupport; }
    public DeviceStatusInfo getStatusInfo() { return statusInfo; }
    public void setStatusInfo(DeviceStatusInfo statusInfo) { this.statusInfo = statusInfo; }

    public String getDeviceSerial() {
        return deviceInfo != null ? deviceInfo.getDeviceSerial() : null;
    }

    public boolean isOnline() {
        return deviceInfo != null && deviceInfo.getStatus() == 1;
    }

    /** The kind of device, from its model, category, subcategory and channels. */
    public DeviceModel getDeviceModel() { return DeviceModel.getDeviceModel(deviceInfo); }

    /** A solar-powered camera: one that supports the GL (solar) capability, as the add flow tells them apart. */
    public boolean isSolarIPC() { return deviceSupport != null && deviceSupport.getSupportGL() == 1; }

    /** Kept on the phone only (found on the LAN), not one of the account's devices: none of these is. */
    public boolean isLocal() { return false; }

    /** The device's records can be searched by type (human, vehicle, event). */
    public boolean isSupportRecordFilter() {
        return deviceSupport != null && deviceSupport.getSupportRecordSearchFilter() != null
                && !deviceSupport.getSupportRecordSearchFilter().isEmpty();
    }

    /** The device plays back from any time (it needs no record file under the time bar). */
    public boolean isSupportSeekPlayback() { return deviceSupport != null && deviceSupport.getSupportSeekPlayback() == 1; }

    /** The device plays back at other rates (speed steps, or a rate of its own). */
    public boolean isSupportPlaybackSpeed() { return deviceSupport != null && deviceSupport.getSupportPlaybackSpeed() == 1; }
    public boolean isSupportPlaybackRate() { return deviceSupport != null && deviceSupport.getSupportPlaybackRate() == 1; }

    public SharePermission getSharePermission() { return sharePermission; }
    public boolean isHasArcSharePermission() { return hasArcSharePermission; }
    public void setHasArcSharePermission(boolean hasArcSharePermission) { this.hasArcSharePermission = hasArcSharePermission; }

    public boolean isEqualB2C() { return equalB2C; }
    public void setEqualB2C(boolean equalB2C) { this.equalB2C = equalB2C; }
    public boolean isHosted() { return hosted; }
    public void setHosted(boolean hosted) { this.hosted = hosted; }
    public boolean isTenant() { return tenant; }
    public void setTenant(boolean tenant) { this.tenant = tenant; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isNeedForceUpgrade() { return needForceUpgrade; }
    public void setNeedForceUpgrade(boolean needForceUpgrade) { this.needForceUpgrade = needForceUpgrade; }

    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    public boolean isB2C() { return b2c; }
    public void setB2C(boolean b2c) { this.b2c = b2c; }

    /** The switch's state, or null when the device hasn't reported it. */
    public Boolean getSwitchStatus(DeviceSwitchType type) {
        synchronized (switchStatus) {
            return switchStatus.get(type);
        }
    }

    public void setSwitchStatus(DeviceSwitchType type, boolean on) {
        synchronized (switchStatus) {
            switchStatus.put(type, on);
        }
    }

    /** Takes over the states of [infos] (switch type to state). */
    public void setSwitchStatusInfos(Map<DeviceSwitchType, Boolean> infos) {
        if (infos == null) return;
        synchronized (switchStatus) {
            switchStatus.putAll(infos);
        }
    }

    /** The device's first camera in the device store, or null. */
    public CameraInfoExt getCameraInfoExt() {
        for (CameraInfoExt camera : com.ys.devicemgr.DeviceManager.getCamera()) {
            if (getDeviceSerial() != null && getDeviceSerial().equals(camera.getDeviceSerial())) return camera;
        }
        return null;
    }

    /** The device's cameras in the device store. */
    public java.util.List<CameraInfoExt> getCameraInfoExts() {
        java.util.List<CameraInfoExt> result = new java.util.ArrayList<>();
        for (CameraInfoExt camera : com.ys.devicemgr.DeviceManager.getCamera()) {
            if (getDeviceSerial() != null && getDeviceSerial().equals(camera.getDeviceSerial())) result.add(camera);
        }
        return result;
    }

    /** The number of the device's cameras in the device store. */
    public int getCameraListSize() {
        int count = 0;
        for (CameraInfoExt camera : com.ys.devicemgr.DeviceManager.getCamera()) {
            if (getDeviceSerial() != null && getDeviceSerial().equals(camera.getDeviceSerial())) count++;
        }
        return count;
    }

    /** The device as the older screens see it. */
    public synchronized DeviceInfoEx getDeviceInfoEx() {
        if (deviceInfoEx == null) deviceInfoEx = new DeviceInfoEx(this);
        return deviceInfoEx;
    }

    private final Map<com.ys.devicemgr.model.filter.timeplan.TimePlanType, com.ys.devicemgr.model.filter.timeplan.TimePlanInfo> timePlans = new EnumMap<>(com.ys.devicemgr.model.filter.timeplan.TimePlanType.class);

    /** The device's time plan of [type], or null when it has none. */
    public com.ys.devicemgr.model.filter.timeplan.TimePlanInfo getTimePlanInfo(com.ys.devicemgr.model.filter.timeplan.TimePlanType type) {
        synchronized (timePlans) {
            return timePlans.get(type);
        }
    }

    public void setTimePlanInfo(com.ys.devicemgr.model.filter.timeplan.TimePlanType type, com.ys.devicemgr.model.filter.timeplan.TimePlanInfo info) {
        synchronized (timePlans) {
            timePlans.put(type, info);
        }
    }
}
