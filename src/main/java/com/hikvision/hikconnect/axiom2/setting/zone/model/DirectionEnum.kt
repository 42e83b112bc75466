package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/**
 * The walking directions a curtain detector alarms on (direction identification), as the panel
 * writes them: both ways, or only one of them.
 */
enum class DirectionEnum(val direction: String, val nameRes: Int) {
    Bidirectional("bidirectional", R.string.p01_direction_both),
    LeftToRight("leftToRight", R.string.p01_direction_left_to_right),
    RightToLeft("rightToLeft", R.string.p01_direction_right_to_left);

    companion object {
        /** The label of a direction; one the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun describe(context: Context?, direction: String?): String {
            val value = values().firstOrNull { it.direction == direction } ?: return direction ?: ""
            return context?.getString(value.nameRes) ?: value.direction
        }
    }
}
