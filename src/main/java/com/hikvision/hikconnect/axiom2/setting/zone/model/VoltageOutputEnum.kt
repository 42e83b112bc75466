package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/** Whether a transmitter powers the detector wired to it, as the panel writes it. */
enum class VoltageOutputEnum(val status: String, val nameRes: Int) {
    On("on", R.string.p01_alarm_status_on),
    Off("off", R.string.p01_alarm_status_off);

    companion object {
        /** The label of a setting; one the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, status: String?): String {
            val value = values().firstOrNull { it.status == status } ?: return status ?: ""
            return context?.getString(value.nameRes) ?: value.status
        }
    }
}
