/*
 * Turns the zone type text the panel sends into a constant with its label. getType matches value
 * exactly, case included: "Instant" gives INSTANT, while "instant", null or an unknown text gives
 * null.
 */
package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/** The zone types of the panel, by the name the panel uses (value), with their labels. */
enum class ZoneType(val value: String, val resId: Int) {
    INSTANT("Instant", R.string.p01_zone_type_instant),
    DELAY("Delay", R.string.p01_zone_type_delay),
    FOLLOW("Follow", R.string.p01_zone_type_follow),
    PERIMETER("Perimeter", R.string.p01_zone_type_perimeter),
    PANIC("Panic", R.string.p01_zone_type_panic),
    FIRE("Fire", R.string.p01_zone_type_fire),
    MEDICAL("Medical", R.string.p01_zone_type_medical),
    TIMEOUT("Timeout", R.string.p01_zone_type_timeout),
    KEY("Key", R.string.p01_zone_type_key),
    /**
     * The panel's name carries a hyphen.
     */
    NON_ALARM("Non-Alarm", R.string.p01_zone_type_non_alarm);

    companion object {
        @JvmStatic
        fun getType(value: String?): ZoneType? = values().firstOrNull { it.value == value }
    }
}
