package com.hikvision.hikconnect.sdk.device;

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.ys.devicemgr.model.ability.DeviceSupport;
import com.ys.devicemgr.model.filter.DeviceStatusInfo;
import com.ys.devicemgr.model.filter.DeviceSwitchType;

import unnamed.IDeviceInfo;

/**
 * A device as the older screens see it: the values of its DeviceInfoExt plus what the phone keeps
 * for signing in to the device itself (user name, password, its address on the local network).
 */
public class DeviceInfoEx implements IDeviceInfo {

    private final DeviceInfoExt deviceInfoExt;
    private String loginName = "admin";
    private String loginPassword;
    private boolean local;
    private String localDeviceIp;
    private int localDevicePort;
    private boolean healthCheckEnable;
    private boolean openFlowService;
    /** The password the device encrypts its cloud recordings with in safe mode (null when none). */
    private String cloudSafeModePasswd;
    private boolean openTempService;
    private HiddnsInfo hiddnsInfo;
    /** How the device was added to the account (the device-setting screen takes it as key_device_add_type). */
    private int deviceAddType;

    public DeviceInfoEx(DeviceInfoExt deviceInfoExt) {
        this.deviceInfoExt = deviceInfoExt;
    }

    public DeviceInfoExt getDeviceInfoExt() { return deviceInfoExt; }

    /** Whether the device is under a service provider's health monitoring (set from the SaaS data). */
    public boolean isHealthCheckEnable() { return healthCheckEnable; }

    public void setHealthCheckEnable(boolean healthCheckEnable) { this.healthCheckEnable = healthCheckEnable; }

    /** Whether the SaaS flow (traffic) service is open for the device in the user's country (set from the SaaS data). */
    public boolean isOpenFlowService() { return openFlowService; }

    public void setOpenFlowService(boolean openFlowService) { this.openFlowService = openFlowService; }

    public String getDeviceSerial() { return deviceInfoExt.getDeviceSerial(); }

    /** The device's id, its serial number. */
    public String getDeviceID() { return deviceInfoExt.getDeviceSerial(); }

    @Override
    public String getDeviceName() { return deviceInfoExt.getDeviceInfo().getName(); }

    @Override
    public DeviceModel getEnumModel() { return deviceInfoExt.getDeviceModel(); }

    @Override
    public boolean isEqualB2C() { return deviceInfoExt.isEqualB2C(); }

    @Override
    public boolean isHosted() { return deviceInfoExt.isHosted(); }

    @Override
    public boolean isTenant() { return deviceInfoExt.isTenant(); }

    @Override
    public boolean isEnable() { return deviceInfoExt.isEnable(); }

    @Override
    public boolean isNeedForceUpgradeDevice() { return deviceInfoExt.isNeedForceUpgrade(); }

    public String getModel() { return deviceInfoExt.getDeviceInfo().getDeviceType(); }

    public String getVersion() { return deviceInfoExt.getDeviceInfo().getVersion(); }

    /** The number of the device's cameras in the device store. */
    public int getCameraListSize() { return deviceInfoExt.getCameraListSize(); }

    /** The device's cameras in the device store, in store order. */
    public java.util.List<com.hikvision.hikconnect.sdk.camera.CameraInfoEx> getCameraInfos() {
        java.util.List<com.hikvision.hikconnect.sdk.camera.CameraInfoEx> cameras = new java.util.ArrayList<>();
        for (com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt camera : deviceInfoExt.getCameraInfoExts()) {
            cameras.add(new com.hikvision.hikconnect.sdk.camera.CameraInfoEx(camera));
        }
        return cameras;
    }

    public int getSupportChannelNum() { return deviceInfoExt.getDeviceInfo().getChannelNumber(); }

    public DeviceSupport getDeviceSupport() { return deviceInfoExt.getDeviceSupport(); }

    public DeviceStatusInfo getStatusInfo() { return deviceInfoExt.getStatusInfo(); }

    public boolean isOnline() { return deviceInfoExt.isOnline(); }

    public boolean isShared() { return deviceInfoExt.isShared(); }

    public boolean isHasArcSharePermission() { return deviceInfoExt.isHasArcSharePermission(); }

    /** The device's cameras without the channel-zero view (channel 0, a recorder's mosaic of its channels). */
    @Override
    public java.util.List<com.hikvision.hikconnect.routertemp.api.model.ICameraInfo> getCameraListNoZero() {
        java.util.List<com.hikvision.hikconnect.routertemp.api.model.ICameraInfo> cameras = new java.util.ArrayList<>();
        for (com.hikvision.hikconnect.sdk.camera.CameraInfoEx camera : getCameraInfos()) {
            if (camera.getChannelNo() != 0) cameras.add(camera);
        }
        return cameras;
    }

    public boolean isB2C() { return deviceInfoExt.isB2C(); }

    /** Its DeviceInfoExt holds nothing telling an EN device, so false. */
    @Override
    public boolean isEN() { return false; }

    public Boolean getSwitchStatus(DeviceSwitchType type) { return deviceInfoExt.getSwitchStatus(type); }

    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getLoginPassword() { return loginPassword; }
    public void setLoginPassword(String loginPassword) { this.loginPassword = loginPassword; }

    /** Forgets (null) or replaces the device password kept on the phone. */
    public void setPassword(String password) { this.loginPassword = password; }

    /** Whether the phone reaches the device on the local network rather than through the cloud. */
    public boolean isLocal() { return local; }
    public boolean isSupportRecordFilter() { return deviceInfoExt.isSupportRecordFilter(); }
    public void setLocal(boolean local) { this.local = local; }
    public String getLocalDeviceIp() { return localDeviceIp; }
    public void setLocalDeviceIp(String localDeviceIp) { this.localDeviceIp = localDeviceIp; }
    public int getLocalDevicePort() { return localDevicePort; }
    /** The installer's temporary service (remote access for a limited time) is open on the device. */
    public boolean isOpenTempService() { return openTempService; }
    public void setOpenTempService(boolean openTempService) { this.openTempService = openTempService; }
    public String getCloudSafeModePasswd() { return cloudSafeModePasswd; }
    public void setCloudSafeModePasswd(String cloudSafeModePasswd) { this.cloudSafeModePasswd = cloudSafeModePasswd; }
    public void setLocalDevicePort(int localDevicePort) { this.localDevicePort = localDevicePort; }

    public int getDeviceAddType() { return deviceAddType; }
    public void setDeviceAddType(int deviceAddType) { this.deviceAddType = deviceAddType; }

    /** The device's dynamic-DNS entry (null when the device has none). */
    public HiddnsInfo getHiddnsInfo() { return hiddnsInfo; }
    public void setHiddnsInfo(HiddnsInfo hiddnsInfo) { this.hiddnsInfo = hiddnsInfo; }

    /** Signs in to the device with the kept user name and password at its local address; -1 when refused. */
    public int login() {
        return devicestandin.DeviceLogin.login(getDeviceSerial(), localDeviceIp, localDevicePort, loginName, loginPassword);
    }

    public void logout() { devicestandin.DeviceLogin.logout(getDeviceSerial()); }

    public String getFullModel() { return deviceInfoExt.getDeviceInfo().getFullModel(); }
}
