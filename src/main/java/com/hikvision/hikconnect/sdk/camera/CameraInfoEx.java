package com.hikvision.hikconnect.sdk.camera;

import com.hikvision.hikconnect.routertemp.api.model.ICameraInfo;
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;

/**
 * A camera as the older screens see it: the values of its CameraInfoExt. The device id, channel and
 * status are this object's own copies, so a screen can set them (e.g. a play window's channel)
 * without changing the stored camera.
 */
public class CameraInfoEx implements ICameraInfo {

    private CameraInfoExt cameraInfoExt;
    private String deviceId;
    private int channelNo;
    private int status;

    /** A blank camera, to be filled by copy and the setters. */
    public CameraInfoEx() {
        this(new CameraInfoExt());
    }

    public CameraInfoEx(CameraInfoExt cameraInfoExt) {
        this.cameraInfoExt = cameraInfoExt;
        this.deviceId = cameraInfoExt.getDeviceSerial();
        this.channelNo = cameraInfoExt.getChannelNo();
        this.status = cameraInfoExt.getStatus();
    }

    public CameraInfoExt getCameraInfoExt() { return cameraInfoExt; }

    public void setCameraInfoExt(CameraInfoExt cameraInfoExt) { this.cameraInfoExt = cameraInfoExt; }

    /** Takes the other camera's values (its camera record, device id, channel and status). */
    public void copy(CameraInfoEx other) {
        this.cameraInfoExt = other.cameraInfoExt;
        this.deviceId = other.deviceId;
        this.channelNo = other.channelNo;
        this.status = other.status;
    }

    @Override
    public String getDeviceSerial() { return deviceId; }

    /** The id of the camera's device, its serial number. */
    @Override
    public String getDeviceId() { return deviceId; }

    public String getDeviceID() { return deviceId; }

    public void setDeviceID(String deviceId) { this.deviceId = deviceId; }

    @Override
    public int getChannelNo() { return channelNo; }

    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }

    /** 1 online, 2 offline. */
    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    @Override
    public int getChannelType() { return cameraInfoExt.getChannelType(); }

    @Override
    public String getCameraName() { return cameraInfoExt.getCameraName(); }

    @Override
    public boolean isOnline() { return status == 1; }

    @Override
    public boolean isSharing() { return cameraInfoExt.isSharing(); }

    /** 1 when the camera is shared to other accounts, else 0. */
    public int getIsShared() { return cameraInfoExt.isSharing() ? 1 : 0; }

    public String getCameraID() { return cameraInfoExt.getCameraId(); }

    /** The camera is shared with the user (the same as isSharing). */
    public boolean isSharedCamera() { return isSharing(); }

    @Override
    public int getDeviceAddType() { return cameraInfoExt.getDeviceAddType(); }

    @Override
    public boolean hasChannelZero() { return cameraInfoExt.hasChannelZero(); }

    @Override
    public int getRemotePlayPermission() { return cameraInfoExt.getRemotePlayPermission(); }

    @Override
    public int getPowerPrecent() { return cameraInfoExt.getPowerPercent(); }

    public int getSignalStatus() { return cameraInfoExt.getSignalStatus(); }
}
