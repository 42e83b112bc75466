package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The Wi-Fi signal icon of a signal level 0-4. */
enum class WifiSignalLevel(val resId: Int) {
    NONE(R.drawable.ic_info_wifi_0),
    LEVEL_1(R.drawable.ic_info_wifi_1),
    LEVEL_2(R.drawable.ic_info_wifi_2),
    LEVEL_3(R.drawable.ic_info_wifi_3),
    LEVEL_4(R.drawable.ic_info_wifi_4)
}
