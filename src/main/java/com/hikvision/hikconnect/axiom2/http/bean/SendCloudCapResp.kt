/*
 * Status response whose CloudCap key describes which cloud push settings the device supports. Most
 * event marks are OptionBooleanListResp option lists. The ARC lost-report delay comes as a
 * RangeResp.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class SendCloudCapResp : BaseResponseStatusResp() {

    @SerializedName("CloudCap")
    var cloudCap: CloudCap? = null

    /**
     * The fields without annotations use their own names as JSON keys.
     */
    class CloudCap : CommonMessageSendCap() {

        var intelligentAlarmMark: OptionBooleanListResp? = null

        var exDevTamperEventMark: OptionBooleanListResp? = null

        /**
         * 紧急按钮 开关 EmergencyEventMark
         */
        var emergencyEventMark: OptionBooleanListResp? = null

        var zoneAlarmTamperMark: OptionBooleanListResp? = null

        var hostTamperEventMark: OptionBooleanListResp? = null

        /**
         * 紧急救助 开关 MedicalEventMark
         */
        var medicalEventMark: OptionBooleanListResp? = null

        /**
         * 火灾报警 开关 FireEventMark
         */
        var fireEventMark: OptionBooleanListResp? = null

        /**
         * 可燃气体报警 开关 GasEventMark
         */
        var gasEventMark: OptionBooleanListResp? = null

        /**
         * SerializedName keeps the ARC prefix in upper case for this key and the next one.
         */
        @SerializedName("ARCLostReportDelayTime")
        var arcLostReportDelayTime: RangeResp? = null

        @SerializedName("ARCLostReportEnabled")
        var arcLostReportEnabled: OptionBooleanListResp? = null

    }

}
