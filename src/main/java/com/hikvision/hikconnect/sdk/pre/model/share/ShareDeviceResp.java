package com.hikvision.hikconnect.sdk.pre.model.share;

/** A request to the device's owner to share a device: the device, the permissions asked for and a remark. */
public class ShareDeviceResp {

    private String subSerial;
    private int permission;
    private String remark;
    /** The extended permissions as JSON ({@link ExtPermission}), or null. */
    private String extPermission;

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtPermission() {
        return extPermission;
    }

    public void setExtPermission(String extPermission) {
        this.extPermission = extPermission;
    }

    @Override
    public String toString() {
        return "ShareDeviceResp{subSerial=" + subSerial + ", permission=" + permission + ", remark=" + remark
                + ", extPermission=" + extPermission + "}";
    }

    /** Extended permission bit sets of a share (alarm panels: user, linkage and notice permissions). */
    public static class ExtPermission {
        public Long userPER;
        public Long subSysLinkage;
        public Long noticePER;
    }
}
