package com.hikvision.hikconnect.devicesetting.widget

import unnamed.R

/**
 * The power consumption modes a battery camera offers (see ConsumptionMode): always working, sleeping until
 * woken, or sleeping on a timed plan. [nameRes] is the text the mode list shows.
 */
enum class ConsumptionModeEnum(val nameRes: Int) {
    NORMAL(R.string.device_setting_consumption_mode_normal),
    SLEEP(R.string.device_setting_consumption_mode_sleep),
    TIMING_SLEEP(R.string.device_setting_consumption_mode_timing_sleep)
}
