package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/**
 * The alarm modes a zone's detector reports, as the panel writes them: the temperature alarm side
 * (off / above / below) and the contact modes of a wired input (normally closed, normally open,
 * roller shutter).
 */
enum class AlarmStatusEnum(val status: String, val nameRes: Int) {
    Off("off", R.string.p01_alarm_status_off),
    Above("above", R.string.p01_alarm_status_above),
    Below("below", R.string.p01_alarm_status_below),
    NC("NC", R.string.p01_alarm_status_nc),
    NO("NO", R.string.p01_alarm_status_no),
    RollerShutter("rollerShutter", R.string.p01_alarm_status_roller_shutter);

    companion object {
        @JvmStatic
        fun fromStatus(status: String?): AlarmStatusEnum? = values().firstOrNull { it.status == status }

        /** The label of a mode; a mode the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, status: String?): String {
            val mode = fromStatus(status) ?: return status ?: ""
            return context?.getString(mode.nameRes) ?: mode.status
        }

        @JvmStatic
        fun getDisplayText(context: Context?, status: String?): String = getDisplayName(context, status)
    }
}
