package com.hikvision.hikconnect.axiom2.constant

import com.hikvision.hikconnect.axiom2.http.bean.ZoneCapInfo

/**
 * The zone settings whose presence depends on the zone type: the panel lists, per zone type, the
 * names of the settings a zone of that type has (ZoneCapInfo.ZonePropertyList).
 */
object ZoneProperty {
    const val delayTime = "delayTime"
    const val timeout = "timeout"
    const val newKeyZoneTriggerTypeCfg = "newKeyZoneTriggerTypeCfg"
    const val finalDoorExit = "finalDoorExit"
    const val reportSendDelay = "reportSendDelay"
    const val awayBypass = "stayAwayEnabled"
    const val armNoBypass = "armNoBypassEnabled"
    const val chime = "chimeEnabled"
    const val silent = "silentEnabled"
    const val doubleKnock = "doubleKnockEnabled"
    const val crossZoneCfg = "crossZoneCfg"

    /** Whether a zone of this type has the setting; no capability or no type: it has not. */
    @JvmStatic
    fun supportProperty(zoneCapInfo: ZoneCapInfo?, zoneType: String?, property: String): Boolean =
        zoneCapInfo?.ZonePropertyList?.firstOrNull { it.zoneType == zoneType }
            ?.supportProperty?.contains(property) == true
}
