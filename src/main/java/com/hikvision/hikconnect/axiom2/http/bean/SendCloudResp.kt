/*
 * Models the cloud push-message settings exchanged with the device: the response carries a
 * CloudSend under the "Cloud" key, and CloudSend fills its alarm marks and ARC-loss reporting
 * fields from a list of PushItemInfo. convertToReq reads the alarm marks from the sub-items of the
 * first grouped item and then hands the list to the parent class's conversion.
 * convertToReqWithoutEnable reads every setting from a flat list and returns itself. Both change
 * the instance they are called on, so fields not matched by the list keep their earlier values.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

/**
 * 上传云端消息数据
 */
class SendCloudResp : BaseResponseStatusResp() {
    @SerializedName("Cloud")
    var cloud: CloudSend? = null

    class CloudSend : CommonMessageSend() {

        /**
         * Example: given [group item with subItems [FIRE_ALARM on, GAS_ALARM off],
         * ARC_DISCONNECT_REPORT on], this sets fireEventMark=true, gasEventMark=false and
         * arcLostReportEnabled=true, then returns what the parent conversion yields for the same
         * list.
         */
        override fun convertToReq(list: List<PushItemInfo>): CommonMessageSend {
            // 父消息项
            var pItemInfo = list.find {it ->
                it.subItems != null
            }
            // Only the first item with non-null subItems is read; when none exists the eight marks
            // stay as they were, and sub-item types outside these marks are ignored.
            pItemInfo?.subItems?.forEach {
                when(it.type) {
                    PushItemTypeEnum.ZONE_ALARM_TAMPER-> this.zoneAlarmTamperMark = it.enabled
                    PushItemTypeEnum.EXT_DEVICE_TAMPER-> this.exDevTamperEventMark = it.enabled
                    PushItemTypeEnum.PANEL_TAMPER-> this.hostTamperEventMark = it.enabled
                    PushItemTypeEnum.EMERGENCY_ALARM-> this.emergencyEventMark = it.enabled
                    PushItemTypeEnum.MEDICAL_ALARM-> this.medicalEventMark = it.enabled
                    PushItemTypeEnum.FIRE_ALARM-> this.fireEventMark = it.enabled
                    PushItemTypeEnum.GAS_ALARM-> this.gasEventMark = it.enabled
                    PushItemTypeEnum.SMART_ALARM-> this.intelligentAlarmMark = it.enabled
                    else -> {}
                }
            }
            // ARC settings are read from the top-level items, not from sub-items; if a type
            // repeats, the last one wins.
            list.forEach {
                when(it.type) {
                    PushItemTypeEnum.ARC_DISCONNECT_REPORT-> {
                        this.arcLostReportEnabled = it.enabled
                    }
                    PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME-> {
                        this.arcLostReportDelayTime = it.delayTime
                    }
                    else -> {}
                }
            }

            // The parent conversion runs after the fields above are set, and its result is
            // returned as is.
            return super.convertToReq(list)
        }

        /**
         * Unlike convertToReq, this matches alarm marks directly on the top-level items, also sets
         * the status, operation, system and life-security switches, and skips the parent
         * conversion.
         */
        fun convertToReqWithoutEnable(list: List<PushItemInfo>): CloudSend {
            list.forEach {
                when(it.type) {
                    PushItemTypeEnum.ZONE_ALARM_TAMPER-> this.zoneAlarmTamperMark = it.enabled
                    PushItemTypeEnum.EXT_DEVICE_TAMPER-> this.exDevTamperEventMark = it.enabled
                    PushItemTypeEnum.PANEL_TAMPER-> this.hostTamperEventMark = it.enabled
                    PushItemTypeEnum.EMERGENCY_ALARM-> this.emergencyEventMark = it.enabled
                    PushItemTypeEnum.MEDICAL_ALARM-> this.medicalEventMark = it.enabled
                    PushItemTypeEnum.FIRE_ALARM-> this.fireEventMark = it.enabled
                    PushItemTypeEnum.GAS_ALARM-> this.gasEventMark = it.enabled
                    PushItemTypeEnum.SMART_ALARM-> this.intelligentAlarmMark = it.enabled
                    PushItemTypeEnum.ZONE_STATUS-> this.detectorStatusEventEnabled = it.enabled
                    PushItemTypeEnum.EXT_DEV_STATUS-> this.exDevStatusEventEnabled = it.enabled
                    PushItemTypeEnum.PANEL_STATUS-> this.hostStatusEventEnabled = it.enabled
                    PushItemTypeEnum.PANEL_OPERATION-> this.operateEventEnabled = it.enabled
                    PushItemTypeEnum.SYSTEM_STATUS-> this.systemStatusEnabled = it.enabled
                    PushItemTypeEnum.LIFE_SECURITY-> this.lifeSecurityEnabled = it.enabled

                    PushItemTypeEnum.ARC_DISCONNECT_REPORT-> {
                        this.arcLostReportEnabled = it.enabled
                    }
                    PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME-> {
                        this.arcLostReportDelayTime = it.delayTime
                    }
                    else -> {}
                }
            }
            // Returning this lets callers use the filled CloudSend directly.
            return this
        }

        /**ARC失联告警上报 开关 */
        @SerializedName("ARCLostReportEnabled")
        var arcLostReportEnabled: Boolean? = null

        /**ARC失联告警上报 触发告警时间 */
        @SerializedName("ARCLostReportDelayTime")
        var arcLostReportDelayTime: Int? = null

        /**探测器、外部设备、主机防拆推送消息汇总项开关*/
        var zoneAlarmTamperMark: Boolean? = null
        /**外部设备防拆项开关*/
        var exDevTamperEventMark: Boolean? = null
        /**安防主机防拆项开关*/
        var hostTamperEventMark: Boolean? = null
        /**紧急告警推送消息汇总项开关*/
        var emergencyEventMark: Boolean? = null
        /**医护急救推送消息汇总项开关*/
        var medicalEventMark: Boolean? = null
        /**火灾告警推送消息汇总项开关*/
        var fireEventMark: Boolean? = null
        /**气体泄漏推送消息汇总项开关*/
        var gasEventMark: Boolean? = null
        /**智能告警项开关*/
        var intelligentAlarmMark: Boolean? = null


    }
}
