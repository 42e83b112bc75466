package com.hikvision.hikconnect.axiom2.constant

import android.content.Context
import unnamed.R

/** When a transmitter's output switches, as the panel writes it: on arming or on disarming. */
enum class ScenarioTypeEnum(val type: String, val nameRes: Int) {
    Arm("arm", R.string.p01_scenario_arm),
    Disarm("disarm", R.string.p01_scenario_disarm);

    companion object {
        /** The label of a scenario; one the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, type: String?): String {
            val value = values().firstOrNull { it.type == type } ?: return type ?: ""
            return context?.getString(value.nameRes) ?: value.type
        }
    }
}
