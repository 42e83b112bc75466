/*
 * Holds per-category push-notification switches for a request and fills them from a list of
 * PushItemInfo entries, where each entry's type picks one field to receive its enabled value.
 * generateReq builds a fresh object, while convertToReq writes into an existing one and returns
 * it. Every field starts null, and a field changes only when an entry of its matching type is
 * applied.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

open class CommonMessageSend {

    /**
     * Each switch stays null until an entry of its matching type is applied, so null means not
     * set, which is distinct from false.
     */
    var intelligentAlarmEnable: Boolean? = null
    var fireEventEnabled: Boolean? = null
    var gasEventEnabled: Boolean? = null
    var medicalEventEnabled: Boolean? = null
    var emergencyEventEnabled: Boolean? = null
    var hostTamperEventEnabled: Boolean? = null
    var exDevTamperEventEnabled: Boolean? = null
    var alarmTamperEnabled: Boolean? = null// 取消该推送选项
    var zoneAlarmTamperEnabled: Boolean? = null
    var detectorStatusEventEnabled: Boolean? = null
    var exDevStatusEventEnabled: Boolean? = null
    var hostStatusEventEnabled: Boolean? = null
    var operateEventEnabled: Boolean? = null
    var systemStatusEnabled: Boolean? = null
    var lifeSecurityEnabled: Boolean? = null
    var panelPowerStatusEnabled: Boolean? = null
    var panelCommunicateStatusEnabled: Boolean? = null

    companion object {
        /**
         * Java callers reach this as a static method. Entries are applied in list order, so with
         * duplicates the last one wins: [SMART_ALARM true, SMART_ALARM false] leaves
         * intelligentAlarmEnable false. An empty list yields an object with every field null. No
         * branch here sets the panel power or communication fields, so they stay null.
         */
        @JvmStatic
        fun generateReq(list: List<PushItemInfo>) : CommonMessageSend{
            val req = CommonMessageSend()
            list.forEach {
                when (it.type) {
                    PushItemTypeEnum.SMART_ALARM -> req.intelligentAlarmEnable = it.enabled
                    PushItemTypeEnum.ZONE_STATUS -> req.detectorStatusEventEnabled = it.enabled
                    PushItemTypeEnum.EXT_DEV_STATUS -> req.exDevStatusEventEnabled = it.enabled
                    PushItemTypeEnum.PANEL_STATUS -> req.hostStatusEventEnabled = it.enabled
                    PushItemTypeEnum.FIRE_ALARM -> req.fireEventEnabled = it.enabled
                    PushItemTypeEnum.GAS_ALARM -> req.gasEventEnabled = it.enabled
                    PushItemTypeEnum.MEDICAL_ALARM -> req.medicalEventEnabled = it.enabled
                    PushItemTypeEnum.EMERGENCY_ALARM -> req.emergencyEventEnabled = it.enabled
                    PushItemTypeEnum.PANEL_TAMPER -> req.hostTamperEventEnabled = it.enabled
                    PushItemTypeEnum.EXT_DEVICE_TAMPER -> req.exDevTamperEventEnabled = it.enabled
                    PushItemTypeEnum.PANEL_OPERATION -> req.operateEventEnabled = it.enabled
                    PushItemTypeEnum.SYSTEM_STATUS -> req.systemStatusEnabled = it.enabled
                    PushItemTypeEnum.LIFE_SECURITY -> req.lifeSecurityEnabled = it.enabled
                    PushItemTypeEnum.ZONE_ALARM_TAMPER -> req.zoneAlarmTamperEnabled = it.enabled
                    // ARC_DISCONNECT_REPORT and any unlisted type are skipped without touching the
                    // request.
                    PushItemTypeEnum.ARC_DISCONNECT_REPORT -> {}
                    else -> {}
                }
            }
            return req
        }
    }

    /**
     * Unlike generateReq, this also maps PANEL_POWER_STATUS and PANEL_COMMUNICATE_STATUS. Fields
     * whose type is absent from the list keep their current values, so two calls merge both lists,
     * and the later call wins where they overlap.
     */
    open fun convertToReq(list: List<PushItemInfo>) : CommonMessageSend {
        list.forEach {
            when (it.type) {
                PushItemTypeEnum.SMART_ALARM -> intelligentAlarmEnable = it.enabled
                PushItemTypeEnum.FIRE_ALARM -> fireEventEnabled = it.enabled
                PushItemTypeEnum.GAS_ALARM -> gasEventEnabled = it.enabled
                PushItemTypeEnum.MEDICAL_ALARM -> medicalEventEnabled = it.enabled
                PushItemTypeEnum.EMERGENCY_ALARM -> emergencyEventEnabled = it.enabled
                PushItemTypeEnum.PANEL_TAMPER -> hostTamperEventEnabled = it.enabled
                PushItemTypeEnum.EXT_DEVICE_TAMPER -> exDevTamperEventEnabled = it.enabled
                PushItemTypeEnum.ZONE_ALARM_TAMPER -> zoneAlarmTamperEnabled = it.enabled
                PushItemTypeEnum.ZONE_STATUS -> detectorStatusEventEnabled = it.enabled
                PushItemTypeEnum.EXT_DEV_STATUS -> exDevStatusEventEnabled = it.enabled
                PushItemTypeEnum.PANEL_STATUS -> hostStatusEventEnabled = it.enabled
                PushItemTypeEnum.PANEL_OPERATION -> operateEventEnabled = it.enabled
                PushItemTypeEnum.SYSTEM_STATUS -> systemStatusEnabled = it.enabled
                PushItemTypeEnum.LIFE_SECURITY -> lifeSecurityEnabled = it.enabled
                PushItemTypeEnum.PANEL_POWER_STATUS -> panelPowerStatusEnabled = it.enabled
                PushItemTypeEnum.PANEL_COMMUNICATE_STATUS -> panelCommunicateStatusEnabled = it.enabled
                else -> {}
            }
        }
        // Returns this same instance rather than a copy, so the mutation is visible through the
        // caller's original reference.
        return this
    }
}
