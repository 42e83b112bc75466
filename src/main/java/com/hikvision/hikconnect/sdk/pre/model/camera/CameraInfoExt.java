package com.hikvision.hikconnect.sdk.pre.model.camera;

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx;

/** A camera (channel) of one of the account's devices, as the app keeps it. */
public class CameraInfoExt {

    private String deviceSerial;
    private int channelNo;
    private int channelType;
    private String cameraName;
    /** 1 online, other values offline. */
    private int status;
    private int signalStatus;
    /** Whether the device reported the signal status (the camera has channel info). */
    private boolean signalStatusReported;
    /** Whether this camera is shared to other accounts. */
    private boolean sharing;
    /** How its device was added to the account. */
    private int deviceAddType;
    /** Whether the device has a channel zero (the recorder's mosaic of all channels). */
    private boolean channelZero;
    /** Whether this account may play the camera's recordings (1) or not (0). */
    private int remotePlayPermission = 1;
    /** The battery level of a battery camera, in percent. */
    private int powerPercent;
    /** The status of the camera's supplement light as last switched from the live page. */
    private int supplementLightStatus;
    private CameraInfoEx cameraInfoEx;
    /** The cloud's id of the camera. */
    private String cameraId;
    /** Who shared the camera to this account. */
    private String inviterName;
    /** The permission of the share that gave this camera to the account. */
    private final com.hikvision.hikconnect.sdk.pre.model.device.SharePermission sharePermission =
            new com.hikvision.hikconnect.sdk.pre.model.device.SharePermission();
    /** The share of a camera shared to this account, or null. */
    private CameraShareInfo cameraShareInfo;

    public CameraInfoExt() {
    }

    public CameraInfoExt(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getChannelType() { return channelType; }
    public void setChannelType(int channelType) { this.channelType = channelType; }
    public String getCameraName() { return cameraName; }
    public void setCameraName(String cameraName) { this.cameraName = cameraName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isOnline() { return status == 1; }
    public boolean isSharing() { return sharing; }
    public void setSharing(boolean sharing) { this.sharing = sharing; }
    public int getDeviceAddType() { return deviceAddType; }
    public void setDeviceAddType(int deviceAddType) { this.deviceAddType = deviceAddType; }
    public boolean hasChannelZero() { return channelZero; }
    public void setChannelZero(boolean channelZero) { this.channelZero = channelZero; }
    public int getRemotePlayPermission() { return remotePlayPermission; }
    public void setRemotePlayPermission(int remotePlayPermission) { this.remotePlayPermission = remotePlayPermission; }
    public int getPowerPercent() { return powerPercent; }
    public void setPowerPercent(int powerPercent) { this.powerPercent = powerPercent; }
    public int getSupplementLightStatus() { return supplementLightStatus; }
    public void setSupplementLightStatus(int supplementLightStatus) { this.supplementLightStatus = supplementLightStatus; }
    public String getCameraId() { return cameraId; }
    public void setCameraId(String cameraId) { this.cameraId = cameraId; }
    public String getInviterName() { return inviterName; }
    public void setInviterName(String inviterName) { this.inviterName = inviterName; }
    public com.hikvision.hikconnect.sdk.pre.model.device.SharePermission getSharePermission() { return sharePermission; }
    public CameraShareInfo getCameraShareInfo() { return cameraShareInfo; }
    public void setCameraShareInfo(CameraShareInfo cameraShareInfo) { this.cameraShareInfo = cameraShareInfo; }
    public int getSignalStatus() { return signalStatus; }
    public void setSignalStatus(int signalStatus) { this.signalStatus = signalStatus; signalStatusReported = true; }
    public boolean isSignalStatusReported() { return signalStatusReported; }

    /** This camera's record (name, state, channel info). */
    public CameraInfo getCameraInfo() { return new CameraInfo(this); }

    /** This camera's device in the device store, or null. */
    public com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt getDeviceInfoExt() {
        return com.ys.devicemgr.DeviceManager.getDevice(deviceSerial).local();
    }

    /** This camera as the older screens see it. */
    public synchronized CameraInfoEx getCameraInfoEx() {
        if (cameraInfoEx == null) cameraInfoEx = new CameraInfoEx(this);
        return cameraInfoEx;
    }

    /** The pair that names this camera. */
    public SimpleDeviceCameraPair toSimpleDeviceCameraPair() {
        SimpleDeviceCameraPair pair = new SimpleDeviceCameraPair(deviceSerial, -1L, channelNo, channelType);
        pair.setICameraInfo(getCameraInfoEx());
        return pair;
    }
}
