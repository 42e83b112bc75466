package com.hikvision.hikconnect.axiom2.setting.model

import unnamed.R

/**
 * When a motion detector that alarmed goes back to its normal state (the panel's
 * motionDetectorRestore option), by the option value the panel uses, with its label.
 */
enum class MotionDetectorRestoreEnum(val value: String, val resId: Int) {
    AFTER_ALARM("afterAlarm", R.string.p02_motion_restore_after_alarm),
    AFTER_DISARM("afterDisarm", R.string.p02_motion_restore_after_disarm),
    AFTER_ONE_MINUTE("1min", R.string.p02_motion_restore_1min),
    AFTER_FIVE_MINUTES("5min", R.string.p02_motion_restore_5min);

    companion object {
        /** The entry of an option value; null for a value the app does not know. */
        @JvmStatic
        fun fromValue(value: String?): MotionDetectorRestoreEnum? = values().firstOrNull { it.value == value }
    }
}
