/*
 * Parses the panel's fault-check capability from the "FaultCheckCap" key into FaultCheckCap, whose
 * fields Gson fills by their exact names. Some checks pair a Boolean switch with a RangeResp for
 * its delay, others are switches alone, and ACcheckTime is a range alone. A key missing from the
 * reply leaves its field null.
 */
package com.hikvision.hikconnect.axiom2.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Which fault checks the panel supports ({"FaultCheckCap": {...}}): a switch is supported when its
 * flag is present, a delay comes as its allowed range in seconds.
 */
public class SystemFaultCheckCapResp extends BaseResponseStatusResp {

    @SerializedName("FaultCheckCap")
    public FaultCheckCap faultCheckCap;

    /**
     * The getter and setter pass the public field through unchanged.
     */
    public FaultCheckCap getFaultCheckCap() {
        return faultCheckCap;
    }

    public void setFaultCheckCap(FaultCheckCap faultCheckCap) {
        this.faultCheckCap = faultCheckCap;
    }

    public static class FaultCheckCap {
        public Boolean systemfaultDetectEnabled;
        public Boolean ipcDetectEnabled;
        public RangeResp ipcDetectDelayTime;
        public Boolean batteryDetectionEnabled;
        public Boolean batteryLowDetectionEnabled;
        public RangeResp batteryLowDelayTime;
        public Boolean batteryLostDetectionEnabled;
        public RangeResp batteryLostDelayTime;
        /**
         * Capitals such as those in LANDetectionEnabled must stay, since the field name is the
         * JSON key.
         */
        public Boolean LANDetectionEnabled;
        public RangeResp LANDetectionDelayTime;
        public Boolean WIFIDetectionEnabled;
        public RangeResp WIFIDetectionDelayTime;
        public Boolean cellularDetectionEnabled;
        public RangeResp cellularDetectionDelayTime;
        public Boolean SIMDetectionEnabled;
        public Boolean telLineBrokenEnabled;
        public Boolean RS485AbnormalEnabled;
        public RangeResp ACcheckTime;
        public Boolean mainPowerDetectionEnabled;
    }
}
