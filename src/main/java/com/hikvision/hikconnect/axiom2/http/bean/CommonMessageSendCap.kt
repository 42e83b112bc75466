/*
 * Turns a list of push-notification item settings into the per-event enable flags of a
 * message-send request body. Both generateReq and convertToReq walk the list in order and copy
 * each item's enabled value into the one field matched to its type. Types with no matching branch
 * are skipped. generateReq writes into a new empty instance, while convertToReq writes into the
 * receiver, so flags already set there and not named in the list are kept. The two panel fields
 * typed OptionBooleanListResp are never written by either method.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

/**
 * Every field starts as null, so a freshly built request carries null for each event type that is
 * absent from the input list.
 */
open class CommonMessageSendCap {
    var alarmTamperEnabled:Boolean? = null
    var detectorStatusEventEnabled:Boolean? = null
    var emergencyEventEnabled:Boolean? = null
    var exDevStatusEventEnabled:Boolean? = null
    var exDevTamperEventEnabled:Boolean? = null
    var fireEventEnabled:Boolean? = null
    var gasEventEnabled:Boolean? = null
    var hostStatusEventEnabled:Boolean? = null
    var hostTamperEventEnabled:Boolean? = null
    var lifeSecurityEnabled:Boolean? = null
    var medicalEventEnabled:Boolean? = null
    var operateEventEnabled:Boolean? = null
    /**
     * Unlike the Boolean flags, this field and panelPowerStatusEnabled hold an
     * OptionBooleanListResp, and the list mapping below leaves them untouched.
     */
    var panelCommunicateStatusEnabled:OptionBooleanListResp? = null
    var panelPowerStatusEnabled:OptionBooleanListResp? = null
    var intelligentAlarmEnable:Boolean? = null
    var systemStatusEnabled:Boolean? = null
    var zoneAlarmTamperEnabled:Boolean? = null
    companion object{

        /**
         * Builds a new request from scratch; an empty list yields an instance with all fields
         * null.
         */
        @JvmStatic
        fun generateReq(list: List<PushItemInfo>): CommonMessageSendCap{
            val req = CommonMessageSendCap()
            // Items are applied in list order, so when two items share a type the later one wins:
            // [FIRE_ALARM enabled=true, FIRE_ALARM enabled=false] leaves fireEventEnabled false.
            list.forEach {
                // Each branch sets exactly one field, and the mapping does not follow the names
                // one-to-one: ZONE_STATUS goes to detectorStatusEventEnabled and PANEL_TAMPER goes
                // to hostTamperEventEnabled.
                when(it.type){
                    PushItemTypeEnum.SMART_ALARM ->{  //视频智能报警
                        // apply returns req, but that result is discarded; the assignment into req
                        // is the only effect.
                        req.apply {
                            intelligentAlarmEnable = it.enabled
                        }
                    }
                    PushItemTypeEnum.FIRE_ALARM -> {//火警
                        req.apply {
                            fireEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.GAS_ALARM -> {//燃气警报
                        req.apply {
                            gasEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.MEDICAL_ALARM -> { //医疗警报
                        req.apply {
                            medicalEventEnabled = it.enabled
                        }
                    }

                    PushItemTypeEnum.EMERGENCY_ALARM -> { //紧急警报
                        req.apply {
                            emergencyEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.PANEL_TAMPER -> { //防拆报警
                        req.apply {
                            hostTamperEventEnabled = it.enabled
                        }
                    }
                    // External-device tamper and zone tamper (next branch) are separate flags, so
                    // each type needs its own list item.
                    PushItemTypeEnum.EXT_DEVICE_TAMPER -> {
                        req.apply {
                            exDevTamperEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.ZONE_ALARM_TAMPER -> {
                        req.apply {
                            zoneAlarmTamperEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.ZONE_STATUS -> { // 防区状态
                        req.apply {
                            detectorStatusEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.EXT_DEV_STATUS -> { //警报模块状态
                        req.apply {
                            exDevStatusEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.PANEL_STATUS -> { //主机状态
                        req.apply {
                            hostStatusEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.PANEL_OPERATION ->{ // 主机操作
                        req.apply {
                            operateEventEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.SYSTEM_STATUS -> { //系统状态
                        req.apply {
                            systemStatusEnabled = it.enabled
                        }
                    }
                    PushItemTypeEnum.LIFE_SECURITY -> { //生命安全
                        req.apply {
                            lifeSecurityEnabled = it.enabled
                        }
                    }
                    else -> {}
                }
            }
            // Only the matched fields have been touched: a single SMART_ALARM item with
            // enabled=true gives intelligentAlarmEnable=true and every other field null.
            return req
        }
    }


    /**
     * Uses the same type-to-field mapping as generateReq, but writes into this instance in place;
     * fields whose type is missing from the list keep whatever value they held before the call.
     */
    open fun convertToReq(list: List<PushItemInfo>): CommonMessageSendCap{
        // As in generateReq, a later item with a repeated type overwrites an earlier one.
        list.forEach {
            when(it.type){
                PushItemTypeEnum.SMART_ALARM ->{  //视频智能报警
                    this.apply {
                        intelligentAlarmEnable = it.enabled
                    }
                }
                PushItemTypeEnum.FIRE_ALARM -> {//火警
                    this.apply {
                        fireEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.GAS_ALARM -> {//燃气警报
                    this.apply {
                        gasEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.MEDICAL_ALARM -> { //医疗警报
                    this.apply {
                        medicalEventEnabled = it.enabled
                    }
                }

                PushItemTypeEnum.EMERGENCY_ALARM -> { //紧急警报
                    this.apply {
                        emergencyEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.PANEL_TAMPER -> { //防拆报警
                    this.apply {
                        hostTamperEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.EXT_DEVICE_TAMPER -> {
                    this.apply {
                        exDevTamperEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.ZONE_ALARM_TAMPER -> {
                    this.apply {
                        zoneAlarmTamperEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.ZONE_STATUS -> { // 防区状态
                    this.apply {
                        detectorStatusEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.EXT_DEV_STATUS -> { //警报模块状态
                    this.apply {
                        exDevStatusEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.PANEL_STATUS -> { //主机状态
                    this.apply {
                        hostStatusEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.PANEL_OPERATION ->{ // 主机操作
                    this.apply {
                        operateEventEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.SYSTEM_STATUS -> { //系统状态
                    this.apply {
                        systemStatusEnabled = it.enabled
                    }
                }
                PushItemTypeEnum.LIFE_SECURITY -> { //生命安全
                    this.apply {
                        lifeSecurityEnabled = it.enabled
                    }
                }
                else -> {}
            }
        }
        // Returns the receiver itself rather than a copy, so callers holding the original
        // reference see the same changes.
        return this
    }


}
