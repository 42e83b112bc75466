package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The battery icon of a charge level: NONE for no charge, then one step per quarter. */
enum class BatteryLevelEnum(val resId: Int) {
    NONE(R.drawable.ic_info_battery_0),
    LEVEL_1(R.drawable.ic_info_battery_1),
    LEVEL_2(R.drawable.ic_info_battery_2),
    LEVEL_3(R.drawable.ic_info_battery_3),
    LEVEL_4(R.drawable.ic_info_battery_4);

    companion object {
        /** null or 0 and below: NONE; 1-25: LEVEL_1; 26-50: LEVEL_2; 51-75: LEVEL_3; above 75: LEVEL_4. */
        @JvmStatic
        fun fromPercent(percent: Int?): BatteryLevelEnum = when {
            percent == null || percent <= 0 -> NONE
            percent <= 25 -> LEVEL_1
            percent <= 50 -> LEVEL_2
            percent <= 75 -> LEVEL_3
            else -> LEVEL_4
        }
    }
}
