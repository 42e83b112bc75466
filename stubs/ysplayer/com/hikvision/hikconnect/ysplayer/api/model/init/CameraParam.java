// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): the player's view of
// one camera (its device and channel).
package com.hikvision.hikconnect.ysplayer.api.model.init;

public class CameraParam {

    private final String deviceSerial;
    private final int channelNo;

    public CameraParam(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
}
