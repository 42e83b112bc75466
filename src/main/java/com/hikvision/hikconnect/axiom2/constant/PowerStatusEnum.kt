package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The state of a power output of the panel (its supply, the smoke detectors' supply). */
enum class PowerStatusEnum(val status: String, val resId: Int) {
    NORMAL("normal", R.string.p03_power_normal),
    SHORTED("shorted", R.string.p03_power_shorted)
}
