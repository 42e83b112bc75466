// Stands in for the maker's SDK bean com.hikvision.ys.pub.sadp.SadpDeviceInfo: a device that answered a SADP
// search of the local network, with Java strings in place of the SDK record's byte buffers.
package com.hikvision.ys.pub.sadp;

import com.hikvision.sadp.SADP_DEVICE_INFO;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class SadpDeviceInfo implements Serializable {

    public String fullSerialNo = "";
    public String ipV4Address = "";
    public String mMacAddress = "";
    public String mDeviceType = "";
    public String mSoftwareVersion = "";
    /** 1 when the device takes its address by DHCP. */
    public int mDHCPEnable = 0;
    public int port = 8000;
    public int httpPort = 80;
    /** As the SDK reports it (0 or 1). */
    public int isActivated;
    public int enableHCPlatform;
    public int isOpenHCPlatform;
    public int isModifyPassword;

    /** The text before the first NUL of an SDK buffer. */
    private static String text(byte[] raw) {
        if (raw == null) {
            return "";
        }
        int n = 0;
        while (n < raw.length && raw[n] != 0) {
            n++;
        }
        return new String(raw, 0, n, StandardCharsets.UTF_8);
    }

    public static SadpDeviceInfo parseFrom(SADP_DEVICE_INFO info) {
        SadpDeviceInfo d = new SadpDeviceInfo();
        d.fullSerialNo = text(info.szSerialNO);
        d.ipV4Address = text(info.szIPv4Address);
        d.mMacAddress = text(info.szMAC);
        d.mDeviceType = text(info.szDevDesc);
        d.mSoftwareVersion = text(info.szDeviceSoftwareVersion);
        d.mDHCPEnable = info.byDhcpEnabled;
        d.port = info.dwPort;
        d.httpPort = info.wHttpPort & 0xFFFF;
        d.isActivated = info.byActivated;
        d.enableHCPlatform = info.byHCPlatform;
        d.isOpenHCPlatform = info.byEnableHCPlatform;
        d.isModifyPassword = info.byModifyVerificationCode;
        return d;
    }
}
