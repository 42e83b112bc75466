/*
 * Turns a SADP_DEVICE_INFO record into a serializable Java object. parseFrom reads each fixed-size
 * byte buffer into a String through getContent and copies the numeric fields directly. Once the
 * object exists, getStatus reads the activation and platform flags and picks one of three status
 * codes.
 */
package com.hikvision.hikconnect.hikrouter.page.add;

import com.hikvision.sadp.SADP_DEVICE_INFO;

import java.io.Serializable;

public class RouterSadpDeviceInfo implements Serializable {

    /**
     * The three codes returned by getStatus. Callers compare against these constants.
     */
    public static final int STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL = 1;

    public static final int STATUS_NOT_ACTIVED = 2;

    public static final int STATUS_ACTIVED_OTHER = 3;
    /**
     * The string fields start as "" rather than null, so an object built with one of the short
     * constructors can still be read safely.
     */
    public String ipV4Address = "";

    public String mIPV4GateWay = "";

    public String mIPV4SubnetMask = "";

    public String mIPV6Address = "";

    public String mIPV6GateWay = "";

    public int mIPV6MaskLen = 0;

    public String mMacAddress = "";

    public String mDeviceType = "";
    //DHCP
    public int mDHCPEnable = 0;

    /**
     * The defaults 8000 and 80 stay in place unless parseFrom overwrites them with values from the
     * device record.
     */
    public int port = 8000;

    public String deviceSerialNo = "";

    public String fullSerialNo = "";

    public int httpPort = 80;

    public String mSoftwareVersion = "";
    public int isActivated;
    public int enableHCPlatform;
    public int isOpenHCPlatform;
    public int isModifyPassword;

    public RouterSadpDeviceInfo() {

    }

    /**
     * Each byte parameter is widened to int with its sign kept. Every field not set here keeps its
     * declared default.
     */
    public RouterSadpDeviceInfo(String fullSerialNo, byte isActivated, byte enableHCPlatform,
                                byte isOpenHCPlatform, byte isModifyPassword) {
        this.fullSerialNo = fullSerialNo;
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
    }

    public RouterSadpDeviceInfo(String fullSerialNo, String deviceSerialNo,
                                byte isActivated, byte enableHCPlatform,
                                byte isOpenHCPlatform, byte isModifyPassword) {
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
        this.deviceSerialNo = deviceSerialNo;
        this.fullSerialNo = fullSerialNo;
    }

    /**
     * Converts a NUL-terminated buffer by copying the bytes before the first zero byte, then
     * decoding them with the platform default charset. For example, {'A','B',0,'C'} gives "AB",
     * and a buffer with no zero byte is decoded whole. A null buffer, or one that starts with a
     * zero byte, gives "".
     */
    public static String getContent(byte[] raw) {
        byte[] tmp = raw;

        if (null == tmp) {
            tmp = new byte[0];
        } else {
            int i = 0;
            for (byte b : tmp) {
                if (b == '\0') {
                    break;
                }
                i++;
            }
            if (i == 0) {
                tmp = new byte[0];
            } else {
                tmp = new byte[i];
                System.arraycopy(raw, 0, tmp, 0, i);
            }
        }

        String res;
        res = new String(tmp);
        return res;
    }

    /**
     * Sets every field from the record. The text buffers pass through getContent so that padding
     * after the terminator is dropped.
     */
    public static RouterSadpDeviceInfo parseFrom(SADP_DEVICE_INFO info) {

        RouterSadpDeviceInfo DeviceInfo = new RouterSadpDeviceInfo();
        DeviceInfo.fullSerialNo = RouterSadpDeviceInfo.getContent(info.szSerialNO);

        DeviceInfo.ipV4Address = RouterSadpDeviceInfo.getContent(info.szIPv4Address);

        DeviceInfo.mIPV4GateWay = RouterSadpDeviceInfo.getContent(info.szIPv4Gateway);

        DeviceInfo.mIPV4SubnetMask = RouterSadpDeviceInfo.getContent(info.szIPv4SubnetMask);

        DeviceInfo.mIPV6Address = RouterSadpDeviceInfo.getContent(info.szIPv6Address);

        DeviceInfo.mIPV6GateWay = RouterSadpDeviceInfo.getContent(info.szIPv6Gateway);

        // The numeric fields are assigned as they are, with no range checks.
        DeviceInfo.mIPV6MaskLen = info.byIPv6MaskLen;

        DeviceInfo.mMacAddress = RouterSadpDeviceInfo.getContent(info.szMAC);

        DeviceInfo.mDeviceType = RouterSadpDeviceInfo.getContent(info.szDevDesc);

        DeviceInfo.mDHCPEnable = info.byDhcpEnabled;

        DeviceInfo.httpPort = info.wHttpPort;

        DeviceInfo.port = info.dwPort;

        DeviceInfo.mSoftwareVersion = RouterSadpDeviceInfo.getContent(info.szDeviceSoftwareVersion);
        DeviceInfo.isActivated = info.byActivated;
        DeviceInfo.enableHCPlatform = info.byHCPlatform;
        DeviceInfo.isOpenHCPlatform = info.byEnableHCPlatform;
        DeviceInfo.isModifyPassword = info.byModifyVerificationCode;
        return DeviceInfo;
    }

    /**
     * Checks run in order. isActivated equal to 1 returns STATUS_NOT_ACTIVED before the platform
     * flags are looked at. Otherwise, enableHCPlatform 1 with isOpenHCPlatform 0 gives code 1, and
     * isOpenHCPlatform 1 gives code 3.
     */
    public int getStatus() {
        if (isActivated == 1) {
            return STATUS_NOT_ACTIVED;
        } else if (enableHCPlatform == 1 && isOpenHCPlatform != 1) {
            return STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL;
        } else {
            //其他
            return STATUS_ACTIVED_OTHER;
        }
    }
}
