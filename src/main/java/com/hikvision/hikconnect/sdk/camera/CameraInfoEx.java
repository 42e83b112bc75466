package com.hikvision.hikconnect.sdk.camera;

import com.hikvision.hikconnect.routertemp.api.model.ICameraInfo;
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;

/** A camera as the older screens see it: the values of its CameraInfoExt. */
public class CameraInfoEx implements ICameraInfo {

    private final CameraInfoExt cameraInfoExt;

    public CameraInfoEx(CameraInfoExt cameraInfoExt) {
        this.cameraInfoExt = cameraInfoExt;
    }

    public CameraInfoExt getCameraInfoExt() { return cameraInfoExt; }

    @Override
    public String getDeviceSerial() { return cameraInfoExt.getDeviceSerial(); }

    /** The id of the camera's device, its serial number. */
    @Override
    public String getDeviceId() { return cameraInfoExt.getDeviceSerial(); }

    @Override
    public int getChannelNo() { return cameraInfoExt.getChannelNo(); }

    @Override
    public int getChannelType() { return cameraInfoExt.getChannelType(); }

    @Override
    public String getCameraName() { return cameraInfoExt.getCameraName(); }

    @Override
    public boolean isOnline() { return cameraInfoExt.isOnline(); }

    @Override
    public boolean isSharing() { return cameraInfoExt.isSharing(); }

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
