package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import unnamed.R

/** The battery icon of a panel's card, by charge. */
enum class BatteryLevel(val resId: Int) {
    NONE(R.drawable.ic_info_battery_0),
    LEVEL_1(R.drawable.ic_info_battery_1),
    LEVEL_2(R.drawable.ic_info_battery_2),
    LEVEL_3(R.drawable.ic_info_battery_3),
    LEVEL_4(R.drawable.ic_info_battery_4),
    LEVEL_5(R.drawable.ic_info_battery_5),
}
