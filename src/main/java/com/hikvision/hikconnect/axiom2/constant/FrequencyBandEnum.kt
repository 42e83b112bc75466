package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The radio band the panel talks to its wireless devices on (the host status's communicationFrequency). */
enum class FrequencyBandEnum(val status: String, val resId: Int) {
    MHZ433("433MHz", R.string.p03_frequency_433),
    MHZ868("868MHz", R.string.p03_frequency_868),
    NONE("none", R.string.p03_frequency_none)
}
