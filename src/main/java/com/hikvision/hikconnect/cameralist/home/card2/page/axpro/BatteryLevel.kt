package com.hikvision.hikconnect.cameralist.home.card2.page.axpro

import unnamed.DrawableResources

/** The battery icon of a panel's card, by charge. */
enum class BatteryLevel(val resId: Int) {
    NONE(DrawableResources.ic_info_battery_0),
    LEVEL_1(DrawableResources.ic_info_battery_1),
    LEVEL_2(DrawableResources.ic_info_battery_2),
    LEVEL_3(DrawableResources.ic_info_battery_3),
    LEVEL_4(DrawableResources.ic_info_battery_4),
    LEVEL_5(DrawableResources.ic_info_battery_5),
}
