/*
 * A SaaS service message that extends SaasSiteDeviceInfo with its own plain fields, each behind a
 * getter and setter. To cross screens, the whole object, inherited fields included, becomes one
 * Gson JSON string in the parcel, and CREATOR turns that string back into a new instance. The
 * nested classes describe the accounts and devices of a batch share, a passenger-flow group and a
 * device-group move. flowGroupInfo, siteModeInfo and deviceMoveInfo ride along inside the same
 * JSON.
 */
package com.hikvision.hikconnect.msg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity;
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo;

import java.util.List;

/**
 * One SaaS service message (a row of the service message list): what it asks (pushStatus, see PushStatus),
 * whether it was handled (consumed 1) and how (acceptance "true"/"false"), the installer company that sent
 * it, the site (groupId) and the devices it concerns. Handed between screens as a Parcelable.
 */
public class SaasMessageInfo extends SaasSiteDeviceInfo implements Parcelable {

    /**
     * Gson uses these field names as the JSON keys in the parcel. Renaming a field changes its
     * key, and a value written under the old key reads back as the field's default.
     */
    private String id;
    private String ezvId;
    private String ezvMsgId;
    private String appKey;
    private String bizId;
    /**
     * A primitive, so a message whose JSON lacks this value reads back as 0 rather than null. The
     * same holds for consumed, createTime and the is* flags.
     */
    private int pushStatus;
    /** 1 once the message was answered. */
    private int consumed;
    /** "true" accepted, "false" rejected, null not known. */
    private String acceptance;
    private boolean needAgree;
    private boolean resetExpired;
    private boolean partnerJudge;
    private long createTime;
    private String groupId;
    private String groupName;
    private String deviceNames;
    /** 1 for a rental site. */
    private Integer siteCategoryEnum;
    private String companyName;
    private String logo;
    private String intro;
    private String website;
    private String email;
    private String phone;
    private String addr;
    private String partnerName;
    private String partnerLogo;
    private String ownerAccount;
    private int isAttendance;
    private int isThirdAttendance;
    private String thirdAttendanceName;
    private int isArc;
    /** The state of an installer's trust application: 0 or 7 approved (7: user trust), 1 sent, else expired. */
    private Integer c2bTrustStatus;
    /**
     * Stays null unless the message carries a flow group, so check before reading groupName or
     * devices.
     */
    private FlowGroupInfo flowGroupInfo;
    private SiteModeInfo siteModeInfo;
    /**
     * Null for messages that are not device-group transfers. deviceSerials inside it may be null
     * too.
     */
    private DeviceMoveInfo deviceMoveInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEzvId() { return ezvId; }
    public void setEzvId(String ezvId) { this.ezvId = ezvId; }
    public String getEzvMsgId() { return ezvMsgId; }
    public void setEzvMsgId(String ezvMsgId) { this.ezvMsgId = ezvMsgId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public int getPushStatus() { return pushStatus; }
    public void setPushStatus(int pushStatus) { this.pushStatus = pushStatus; }
    public int getConsumed() { return consumed; }
    public void setConsumed(int consumed) { this.consumed = consumed; }
    public String getAcceptance() { return acceptance; }
    public void setAcceptance(String acceptance) { this.acceptance = acceptance; }
    public boolean isNeedAgree() { return needAgree; }
    public void setNeedAgree(boolean needAgree) { this.needAgree = needAgree; }
    public boolean isResetExpired() { return resetExpired; }
    public void setResetExpired(boolean resetExpired) { this.resetExpired = resetExpired; }
    public boolean isPartnerJudge() { return partnerJudge; }
    public void setPartnerJudge(boolean partnerJudge) { this.partnerJudge = partnerJudge; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getDeviceNames() { return deviceNames; }
    public void setDeviceNames(String deviceNames) { this.deviceNames = deviceNames; }
    public Integer getSiteCategoryEnum() { return siteCategoryEnum; }
    public void setSiteCategoryEnum(Integer siteCategoryEnum) { this.siteCategoryEnum = siteCategoryEnum; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getPartnerName() { return partnerName; }
    public void setPartnerName(String partnerName) { this.partnerName = partnerName; }
    public String getPartnerLogo() { return partnerLogo; }
    public void setPartnerLogo(String partnerLogo) { this.partnerLogo = partnerLogo; }
    public String getOwnerAccount() { return ownerAccount; }
    public void setOwnerAccount(String ownerAccount) { this.ownerAccount = ownerAccount; }
    public int getIsAttendance() { return isAttendance; }
    public void setIsAttendance(int isAttendance) { this.isAttendance = isAttendance; }
    public int getIsThirdAttendance() { return isThirdAttendance; }
    public void setIsThirdAttendance(int isThirdAttendance) { this.isThirdAttendance = isThirdAttendance; }
    public String getThirdAttendanceName() { return thirdAttendanceName; }
    public void setThirdAttendanceName(String thirdAttendanceName) { this.thirdAttendanceName = thirdAttendanceName; }
    public int getIsArc() { return isArc; }
    public void setIsArc(int isArc) { this.isArc = isArc; }
    public Integer getC2bTrustStatus() { return c2bTrustStatus; }
    public void setC2bTrustStatus(Integer c2bTrustStatus) { this.c2bTrustStatus = c2bTrustStatus; }
    public FlowGroupInfo getFlowGroupInfo() { return flowGroupInfo; }
    public void setFlowGroupInfo(FlowGroupInfo flowGroupInfo) { this.flowGroupInfo = flowGroupInfo; }
    public SiteModeInfo getSiteModeInfo() { return siteModeInfo; }
    public void setSiteModeInfo(SiteModeInfo siteModeInfo) { this.siteModeInfo = siteModeInfo; }
    public DeviceMoveInfo getDeviceMoveInfo() { return deviceMoveInfo; }
    public void setDeviceMoveInfo(DeviceMoveInfo deviceMoveInfo) { this.deviceMoveInfo = deviceMoveInfo; }

    /** An account of a batch share. */
    public static class HcAccount {
        /**
         * Fields are public and set directly. The setter below writes the same field the UI reads.
         */
        public String account;
        /** The kind of account (as the share page tells them apart). */
        public int type;
        /**
         * The share page's check state. It is also serialized when an HcAccount is part of a
         * parceled object.
         */
        public boolean selected;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** The devices of a batch share. */
    public static class BatchHcDevice {
        /**
         * May be null when no devices were attached. Callers should treat null as an empty batch.
         */
        public List<DevicesEntity> batchDevices;
    }

    /** The passenger-flow group a message concerns. */
    public static class FlowGroupInfo {
        public String groupName;
        /**
         * The group's devices, each a DevicesEntity. May be null if the JSON omits it.
         */
        public List<DevicesEntity> devices;
    }

    /** The devices a device-group transfer message moves. */
    public static class DeviceMoveInfo {
        public List<String> deviceSerials;
    }

    // Parcelled as its JSON text.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored. Gson writes every non-static, non-transient field, including
        // those of SaasSiteDeviceInfo, so CREATOR is not written and a field added later is
        // carried with no change here. The parcel's size grows with the JSON text.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, only one string, so 0.
        return 0;
    }

    /**
     * Reads back exactly the one string that writeToParcel wrote. Any other write added there must
     * be matched here in the same order, or the JSON read gets the wrong data. The result is a new
     * object with equal field values, not the sender's instance.
     */
    public static final Creator<SaasMessageInfo> CREATOR = new Creator<SaasMessageInfo>() {
        @Override
        public SaasMessageInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), SaasMessageInfo.class);
        }

        @Override
        public SaasMessageInfo[] newArray(int size) {
            // The array's slots start as null. The platform fills them through createFromParcel.
            return new SaasMessageInfo[size];
        }
    };
}
