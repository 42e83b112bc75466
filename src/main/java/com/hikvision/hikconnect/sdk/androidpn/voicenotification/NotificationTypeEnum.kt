package com.hikvision.hikconnect.sdk.androidpn.voicenotification

import unnamed.R

/**
 * The alarm panel's notification types whose sound the user picks: [type] is the number kept in
 * VoiceNotificationConfigInfo, [voiceName] the sound file's base name (as the push channels name them),
 * [resId] the type's title.
 */
enum class NotificationTypeEnum(val type: Int, val voiceName: String, val resId: Int) {
    ALERT(1, "alert", R.string.notification_type_alert),
    FIRE(2, "fire", R.string.notification_type_fire),
    CARBON(3, "carbon", R.string.notification_type_carbon),
    EMERGENCY(4, "emerg", R.string.notification_type_emerg),
    PANIC(5, "pa", R.string.notification_type_pa),
    PERIMETER(6, "perim", R.string.notification_type_perim),
    ARMED(7, "armed", R.string.notification_type_armed),
    DISARMED(8, "disarmed", R.string.notification_type_disarmed);

    companion object {
        /** The type with the number [type], or null for an unknown number. */
        @JvmStatic
        fun fromType(type: Int): NotificationTypeEnum? = values().firstOrNull { it.type == type }
    }
}
