// Stands in for the maker's device-manager library (com.ys.devicemgr): one time plan of a device (e.g. its
// defence plan) on channel channelNo; enable 1 means the plan is on.
package com.ys.devicemgr.model.filter.timeplan;

public class TimePlanInfo {
    private int channelNo;
    private int enable;

    public TimePlanInfo() {
    }

    public TimePlanInfo(int channelNo, int enable) {
        this.channelNo = channelNo;
        this.enable = enable;
    }

    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
}
