package com.hikvision.hikconnect.sdk.pre.model.camera;

/** The camera record of a {@link CameraInfoExt}: its name, state and the channel info its device reported. */
public class CameraInfo {

    private final CameraInfoExt ext;

    CameraInfo(CameraInfoExt ext) {
        this.ext = ext;
    }

    public String getDeviceSerial() { return ext.getDeviceSerial(); }
    public int getChannelNo() { return ext.getChannelNo(); }
    public String getCameraName() { return ext.getCameraName(); }
    public boolean isOnline() { return ext.isOnline(); }
    /** The share of a camera shared to this account, or null. */
    public CameraShareInfo getCameraShareInfo() { return ext.getCameraShareInfo(); }

    /** The channel info the device reported for this camera, or null when it reported none. */
    public DeviceChannelInfo getDeviceChannelInfo() {
        return ext.isSignalStatusReported() ? new DeviceChannelInfo(ext.getSignalStatus()) : null;
    }

    /** A channel as its device reports it. */
    public static class DeviceChannelInfo {
        private final int signalStatus;

        public DeviceChannelInfo(int signalStatus) {
            this.signalStatus = signalStatus;
        }

        /** 1: the channel has a video signal. */
        public int getSignalStatus() { return signalStatus; }
    }
}
