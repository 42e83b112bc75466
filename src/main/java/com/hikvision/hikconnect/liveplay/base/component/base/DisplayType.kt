package com.hikvision.hikconnect.liveplay.base.component.base

/**
 * How a live component shows its view on the play windows: on the selected camera's window only
 * (SINGLE), on each camera's window it was asked for (MULTIPLE), or on every window at once (UNITY).
 */
enum class DisplayType {
    SINGLE,
    MULTIPLE,
    UNITY
}
