package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/**
 * How a key zone arms and disarms (its trigger type), and, for the zone status type, which state
 * arms. The value is the panel's name; an unknown or missing name is the plain trigger.
 */
enum class ZoneTriggerStatusType(val value: String, val resId: Int) {
    ZoneTrigger("zoneTrigger", R.string.p01_key_zone_trigger),
    ZoneStatus("zoneStatus", R.string.p01_key_zone_status),
    TriggerArm("triggerArm", R.string.p01_key_zone_trigger_arm),
    TriggerDisarm("triggerDisarm", R.string.p01_key_zone_trigger_disarm);

    companion object {
        @JvmStatic
        fun getZoneType(value: String?): ZoneTriggerStatusType = values().firstOrNull { it.value == value } ?: ZoneTrigger
    }
}
