package com.hikvision.hikconnect.routertemp.api.model.saas;

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo;

import java.util.List;

/**
 * The devices of a site as a SaaS message or a site query hands them over: the devices with their
 * permissions, the provider that shares them, the accounts and devices of a batch share, and the
 * site-wide policies.
 */
public class SaasSiteDeviceInfo {

    private List<DevicesEntity> devices;
    private SharedInfo shared;
    private List<SaasMessageInfo.HcAccount> batchHcAccounts;
    private List<SaasMessageInfo.HcAccount> batchCancelHcAccounts;
    private List<SaasMessageInfo.BatchHcDevice> batchHcDevices;
    private boolean superInstaller;
    private List<AxProSubPermission> hcPolicys;
    /** 1: the provider's permission list is shown; 2: the second handover version. */
    private int shareModel;
    private boolean admin;
    /** The site's remarks. */
    private String describe;
    /** How many devices of each type the site holds. */
    private List<DeviceCount> deviceCount;

    /** The number of devices of one type (DeviceTypeEnum) of a site. */
    public static class DeviceCount {
        public int type;
        public int count;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<DeviceCount> getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(List<DeviceCount> deviceCount) {
        this.deviceCount = deviceCount;
    }

    public List<DevicesEntity> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesEntity> devices) {
        this.devices = devices;
    }

    public SharedInfo getShared() {
        return shared;
    }

    public void setShared(SharedInfo shared) {
        this.shared = shared;
    }

    public List<SaasMessageInfo.HcAccount> getBatchHcAccounts() {
        return batchHcAccounts;
    }

    public void setBatchHcAccounts(List<SaasMessageInfo.HcAccount> batchHcAccounts) {
        this.batchHcAccounts = batchHcAccounts;
    }

    public List<SaasMessageInfo.HcAccount> getBatchCancelHcAccounts() {
        return batchCancelHcAccounts;
    }

    public void setBatchCancelHcAccounts(List<SaasMessageInfo.HcAccount> batchCancelHcAccounts) {
        this.batchCancelHcAccounts = batchCancelHcAccounts;
    }

    public List<SaasMessageInfo.BatchHcDevice> getBatchHcDevices() {
        return batchHcDevices;
    }

    public void setBatchHcDevices(List<SaasMessageInfo.BatchHcDevice> batchHcDevices) {
        this.batchHcDevices = batchHcDevices;
    }

    public boolean getSuperInstaller() {
        return superInstaller;
    }

    public void setSuperInstaller(boolean superInstaller) {
        this.superInstaller = superInstaller;
    }

    public List<AxProSubPermission> getHcPolicys() {
        return hcPolicys;
    }

    public void setHcPolicys(List<AxProSubPermission> hcPolicys) {
        this.hcPolicys = hcPolicys;
    }

    public int getShareModel() {
        return shareModel;
    }

    public void setShareModel(int shareModel) {
        this.shareModel = shareModel;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
