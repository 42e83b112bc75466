/*
 * Picks the drawable for a Wi-Fi strength icon. fromLevel caps high values at LEVEL_4, and maps
 * null, zero and negative values to NONE.
 */
package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import unnamed.R

enum class WifiSignalLevel(val resId: Int) {

    NONE(R.drawable.ic_info_wifi_0),
    LEVEL_1(R.drawable.ic_info_wifi_1),
    LEVEL_2(R.drawable.ic_info_wifi_2),
    LEVEL_3(R.drawable.ic_info_wifi_3),
    LEVEL_4(R.drawable.ic_info_wifi_4),
    ;

    companion object {
        fun fromLevel(level: Int?): WifiSignalLevel {
            return when {
                level == null -> NONE
                // Any value above 4 is clamped here; for example, 9 gives LEVEL_4.
                level >= 4 -> LEVEL_4
                level == 3 -> LEVEL_3
                level == 2 -> LEVEL_2
                level == 1 -> LEVEL_1
                else -> NONE
            }
        }
    }
}
