package com.hikvision.hikconnect.sdk.androidpn.v2

import unnamed.R

/**
 * The name a voice push channel shows in the phone's notification settings: [sound] is the sound
 * (channel id prefix) the channel plays, [nameResId] the channel's title.
 */
enum class NotificationChannelNameEnum(val sound: String, val nameResId: Int) {
    ALERT("alert", R.string.notification_type_alert),
    ARMED("armed", R.string.notification_type_armed),
    CARBON("carbon", R.string.notification_type_carbon),
    CHIME("chime", R.string.notification_channel_chime),
    DISARMED("disarmed", R.string.notification_type_disarmed),
    EMERGENCY("emerg", R.string.notification_type_emerg),
    EVENT("event", R.string.notification_channel_event),
    FIRE("fire", R.string.notification_type_fire),
    PANIC("pa", R.string.notification_type_pa),
    PERIMETER("perim", R.string.notification_type_perim)
}
