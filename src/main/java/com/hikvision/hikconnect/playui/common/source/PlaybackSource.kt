package com.hikvision.hikconnect.playui.common.source

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import java.util.Calendar
import unnamed.DeviceCameraInfo

/**
 * What a playback window plays: a camera (its device and channel) over a span of time, from
 * [startTime] to [endTime], showing the record types in [recordFilterTypes] (null: all of them).
 * Choosing a new span ([onDateSelected]) makes playback start again from the span's start.
 */
open class PlaybackSource : PlaySource() {

    /** The device and camera played back. */
    var cameraInfo: DeviceCameraInfo?
        get() = sourceInfo
        set(value) {
            sourceInfo = value
        }

    val deviceCameraInfo: DeviceCameraInfo?
        get() = sourceInfo

    /** The record types shown and searched, or null for all types. */
    var recordFilterTypes: List<Int>? = null

    lateinit var startTime: Calendar

    lateinit var endTime: Calendar

    /** Where playback is (or starts from) within the span; null until a span is chosen. */
    var playTime: Calendar? = null

    fun getDeviceInfo(): DeviceInfoExt? = sourceInfo?.deviceInfo

    /** Called when the span was set for [date]: playback starts again from the span's start. */
    open fun onDateSelected(date: Calendar) {
        playTime = startTime.clone() as Calendar
    }
}
