package com.dalsabex.mobileutility;

/**
 * The header of a device QR code: its format version, how many devices it carries and when it was made.
 */
public class QrHeaderInfo {
    public int version;
    public int deviceCount;
    public long timestamp;
}
