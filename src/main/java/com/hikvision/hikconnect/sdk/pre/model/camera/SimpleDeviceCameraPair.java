package com.hikvision.hikconnect.sdk.pre.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.hikconnect.routertemp.api.model.ICameraInfo;

/**
 * Names one camera: its device's serial and channel number, plus the database id of a device kept
 * on the phone (a local device; -1 for a cloud device) and the channel type.
 */
public class SimpleDeviceCameraPair implements Parcelable {

    private String deviceSerial;
    private long deviceDbId = -1L;
    private int channelNo;
    private int channelType;
    /** The camera itself when the pair was made from it (not kept through a Parcel). */
    private transient ICameraInfo iCameraInfo;

    public SimpleDeviceCameraPair() {
    }

    public SimpleDeviceCameraPair(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public SimpleDeviceCameraPair(String deviceSerial, long deviceDbId, int channelNo, int channelType) {
        this.deviceSerial = deviceSerial;
        this.deviceDbId = deviceDbId;
        this.channelNo = channelNo;
        this.channelType = channelType;
    }

    /** The pair of a cloud camera, keeping the camera. */
    public SimpleDeviceCameraPair(ICameraInfo cameraInfo) {
        this(cameraInfo.getDeviceSerial(), -1L, cameraInfo.getChannelNo(), cameraInfo.getChannelType());
        this.iCameraInfo = cameraInfo;
    }

    protected SimpleDeviceCameraPair(Parcel in) {
        deviceSerial = in.readString();
        deviceDbId = in.readLong();
        channelNo = in.readInt();
        channelType = in.readInt();
    }

    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public long getDeviceDbId() { return deviceDbId; }
    public void setDeviceDbId(long deviceDbId) { this.deviceDbId = deviceDbId; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getChannelType() { return channelType; }
    public void setChannelType(int channelType) { this.channelType = channelType; }

    /**
     * The camera the pair was made from; after a Parcel (which doesn't keep it), the camera of a cloud pair is
     * found again in the device manager by its serial and channel, or null.
     */
    public ICameraInfo getICameraInfo() {
        if (iCameraInfo == null && !isLocal()) {
            CameraInfoExt camera = com.ys.devicemgr.DeviceManager.getCamera(deviceSerial, channelNo).local();
            if (camera != null) return camera.getCameraInfoEx();
        }
        return iCameraInfo;
    }
    public void setICameraInfo(ICameraInfo iCameraInfo) { this.iCameraInfo = iCameraInfo; }

    /** Whether the camera belongs to a device kept on the phone (it has a database id). */
    public boolean isLocal() {
        return deviceDbId >= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleDeviceCameraPair)) return false;
        SimpleDeviceCameraPair that = (SimpleDeviceCameraPair) o;
        return deviceDbId == that.deviceDbId && channelNo == that.channelNo && channelType == that.channelType
                && (deviceSerial == null ? that.deviceSerial == null : deviceSerial.equals(that.deviceSerial));
    }

    @Override
    public int hashCode() {
        int result = deviceSerial != null ? deviceSerial.hashCode() : 0;
        result = 31 * result + (int) (deviceDbId ^ (deviceDbId >>> 32));
        result = 31 * result + channelNo;
        result = 31 * result + channelType;
        return result;
    }

    @Override
    public String toString() {
        return "SimpleDeviceCameraPair{" + deviceSerial + ", dbId=" + deviceDbId + ", channel=" + channelNo + ", type=" + channelType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeLong(deviceDbId);
        dest.writeInt(channelNo);
        dest.writeInt(channelType);
    }

    public static final Creator<SimpleDeviceCameraPair> CREATOR = new Creator<SimpleDeviceCameraPair>() {
        @Override
        public SimpleDeviceCameraPair createFromParcel(Parcel in) {
            return new SimpleDeviceCameraPair(in);
        }

        @Override
        public SimpleDeviceCameraPair[] newArray(int size) {
            return new SimpleDeviceCameraPair[size];
        }
    };
}
