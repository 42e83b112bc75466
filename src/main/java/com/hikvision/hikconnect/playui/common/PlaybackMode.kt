package com.hikvision.hikconnect.playui.common

/** Where a playback's records come from: the device's storage card or cloud storage. */
enum class PlaybackMode {
    PLAY_BACK_FROM_SDCARD,
    PLAY_BACK_FROM_CLOUD
}
