package com.hikvision.hikconnect.sdk.cameralist

/** How the home page lists devices: by device cards or by channel list. */
enum class HomeMode {
    DEVICE,
    CHANNEL
}
