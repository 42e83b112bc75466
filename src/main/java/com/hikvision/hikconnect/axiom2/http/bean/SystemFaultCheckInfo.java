/*
 * Carries the panel's fault-check settings under the "FaultCheck" key, both as read back and as
 * saved. FaultCheck lists the same checks as SystemFaultCheckCapResp.FaultCheckCap, in the same
 * order. Each Boolean switch there is a Boolean here, and each RangeResp there is an Integer here
 * whose allowed values that range reports. The capability therefore tells which of these fields
 * the panel offers and what values they may take.
 */
package com.hikvision.hikconnect.axiom2.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's fault check settings ({"FaultCheck": {...}}). Switches are Boolean, delays are in
 * seconds; a field left null is not sent, so a save changes only the fields it sets. The fields
 * are public and have accessors: the screens read both forms.
 */
public class SystemFaultCheckInfo extends BaseResponseStatusResp {

    /**
     * Gson uses this annotation to map the outer "FaultCheck" key, so the Java name faultCheckInfo
     * never appears in the JSON.
     */
    @SerializedName("FaultCheck")
    public FaultCheck faultCheckInfo;

    public FaultCheck getFaultCheckInfo() {
        return faultCheckInfo;
    }

    public void setFaultCheckInfo(FaultCheck faultCheckInfo) {
        this.faultCheckInfo = faultCheckInfo;
    }

    /**
     * Gson reads and writes these public fields directly by name, so each name is a JSON key. The
     * odd capitals in LANDetectionEnabled, WIFIDetectionEnabled, SIMDetectionEnabled,
     * RS485AbnormalEnabled and ACcheckTime must stay as they are.
     */
    public static class FaultCheck {
        public Boolean systemfaultDetectEnabled;
        public Boolean ipcDetectEnabled;
        public Integer ipcDetectDelayTime;
        public Boolean batteryDetectionEnabled;
        public Boolean batteryLowDetectionEnabled;
        public Integer batteryLowDelayTime;
        public Boolean batteryLostDetectionEnabled;
        public Integer batteryLostDelayTime;
        public Boolean LANDetectionEnabled;
        public Integer LANDetectionDelayTime;
        public Boolean WIFIDetectionEnabled;
        public Integer WIFIDetectionDelayTime;
        public Boolean cellularDetectionEnabled;
        public Integer cellularDetectionDelayTime;
        /**
         * These three checks are switches only: they have no delay field here and no range in the
         * capability.
         */
        public Boolean SIMDetectionEnabled;
        public Boolean telLineBrokenEnabled;
        public Boolean RS485AbnormalEnabled;
        /**
         * An Integer like the delays, but with no enable flag before it; its bounds come from the
         * capability's ACcheckTime range.
         */
        public Integer ACcheckTime;
        public Boolean mainPowerDetectionEnabled;

        /**
         * Each getter and setter passes the same public field through unchanged, so code using
         * either form sees the same value. A getter returns null for any check the last reply left
         * out.
         */
        public Boolean getSystemfaultDetectEnabled() { return systemfaultDetectEnabled; }
        public void setSystemfaultDetectEnabled(Boolean v) { systemfaultDetectEnabled = v; }
        public Boolean getIpcDetectEnabled() { return ipcDetectEnabled; }
        public void setIpcDetectEnabled(Boolean v) { ipcDetectEnabled = v; }
        public Integer getIpcDetectDelayTime() { return ipcDetectDelayTime; }
        public void setIpcDetectDelayTime(Integer v) { ipcDetectDelayTime = v; }
        public Boolean getBatteryDetectionEnabled() { return batteryDetectionEnabled; }
        public void setBatteryDetectionEnabled(Boolean v) { batteryDetectionEnabled = v; }
        public Boolean getBatteryLowDetectionEnabled() { return batteryLowDetectionEnabled; }
        public void setBatteryLowDetectionEnabled(Boolean v) { batteryLowDetectionEnabled = v; }
        public Integer getBatteryLowDelayTime() { return batteryLowDelayTime; }
        public void setBatteryLowDelayTime(Integer v) { batteryLowDelayTime = v; }
        public Boolean getBatteryLostDetectionEnabled() { return batteryLostDetectionEnabled; }
        public void setBatteryLostDetectionEnabled(Boolean v) { batteryLostDetectionEnabled = v; }
        public Integer getBatteryLostDelayTime() { return batteryLostDelayTime; }
        public void setBatteryLostDelayTime(Integer v) { batteryLostDelayTime = v; }
        /**
         * Accessor names keep the fields' capitals, as in getLANDetectionEnabled and
         * getACcheckTime, so callers must use those exact spellings.
         */
        public Boolean getLANDetectionEnabled() { return LANDetectionEnabled; }
        public void setLANDetectionEnabled(Boolean v) { LANDetectionEnabled = v; }
        public Integer getLANDetectionDelayTime() { return LANDetectionDelayTime; }
        public void setLANDetectionDelayTime(Integer v) { LANDetectionDelayTime = v; }
        public Boolean getWIFIDetectionEnabled() { return WIFIDetectionEnabled; }
        public void setWIFIDetectionEnabled(Boolean v) { WIFIDetectionEnabled = v; }
        public Integer getWIFIDetectionDelayTime() { return WIFIDetectionDelayTime; }
        public void setWIFIDetectionDelayTime(Integer v) { WIFIDetectionDelayTime = v; }
        public Boolean getCellularDetectionEnabled() { return cellularDetectionEnabled; }
        public void setCellularDetectionEnabled(Boolean v) { cellularDetectionEnabled = v; }
        public Integer getCellularDetectionDelayTime() { return cellularDetectionDelayTime; }
        public void setCellularDetectionDelayTime(Integer v) { cellularDetectionDelayTime = v; }
        public Boolean getSIMDetectionEnabled() { return SIMDetectionEnabled; }
        public void setSIMDetectionEnabled(Boolean v) { SIMDetectionEnabled = v; }
        public Boolean getTelLineBrokenEnabled() { return telLineBrokenEnabled; }
        public void setTelLineBrokenEnabled(Boolean v) { telLineBrokenEnabled = v; }
        public Boolean getRS485AbnormalEnabled() { return RS485AbnormalEnabled; }
        public void setRS485AbnormalEnabled(Boolean v) { RS485AbnormalEnabled = v; }
        public Integer getACcheckTime() { return ACcheckTime; }
        public void setACcheckTime(Integer v) { ACcheckTime = v; }
        public Boolean getMainPowerDetectionEnabled() { return mainPowerDetectionEnabled; }
        public void setMainPowerDetectionEnabled(Boolean v) { mainPowerDetectionEnabled = v; }
    }
}
