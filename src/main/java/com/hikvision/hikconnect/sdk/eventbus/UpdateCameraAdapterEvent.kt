package com.hikvision.hikconnect.sdk.eventbus

/**
 * The do-not-disturb state of the device [deviceSerial] changed to [status] (1 or 2: on, any other
 * value: off); the channel lists redraw it.
 */
class UpdateCameraAdapterEvent(val deviceSerial: String, val status: Int)
