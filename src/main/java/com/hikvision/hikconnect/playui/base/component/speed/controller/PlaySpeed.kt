package com.hikvision.hikconnect.playui.base.component.speed.controller

/** The rates a playback can run at, slowest first. */
enum class PlaySpeed {
    RATE_1_8,
    RATE_1_4,
    RATE_1_2,
    RATE_1,
    RATE_2,
    RATE_4,
    RATE_8
}
