// Stands in for the maker's device network SDK (com.hikvision.netsdk): one record file that a
// device search found.
package com.hikvision.netsdk;

public class NET_DVR_FINDDATA_V30 {
    public String sFileName;
    public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
    public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
    public int dwFileSize;
    public byte byFileType;
    public byte byLocked;
}
