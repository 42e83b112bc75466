package com.hikvision.hikconnect.sdk.camera;

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;

/** A camera as the older screens see it: the values of its CameraInfoExt. */
public class CameraInfoEx {

    private final CameraInfoExt cameraInfoExt;

    public CameraInfoEx(CameraInfoExt cameraInfoExt) {
        this.cameraInfoExt = cameraInfoExt;
    }

    public CameraInfoExt getCameraInfoExt() { return cameraInfoExt; }

    public String getDeviceSerial() { return cameraInfoExt.getDeviceSerial(); }

    /** The id of the camera's device, its serial number. */
    public String getDeviceId() { return cameraInfoExt.getDeviceSerial(); }

    public int getChannelNo() { return cameraInfoExt.getChannelNo(); }

    public int getChannelType() { return cameraInfoExt.getChannelType(); }

    public String getCameraName() { return cameraInfoExt.getCameraName(); }

    public boolean isOnline() { return cameraInfoExt.isOnline(); }

    public int getSignalStatus() { return cameraInfoExt.getSignalStatus(); }
}
