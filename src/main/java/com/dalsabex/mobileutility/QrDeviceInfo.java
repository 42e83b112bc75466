package com.dalsabex.mobileutility;

/**
 * One device carried in a device QR code (filled by and read from the native QR functions).
 */
public class QrDeviceInfo {
    public String deviceName;
    public String address;
    public int port;
    public String userName;
    public String password;
    public String serialNo;
}
