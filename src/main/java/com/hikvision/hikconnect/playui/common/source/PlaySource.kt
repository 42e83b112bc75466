/*
 * Describes what a player shows: the device camera info, an index, a description and an id drawn
 * once from a shared atomic counter. Channel, serial and the serial-channel key read through
 * getSourceInfo, so a subclass override changes them together.
 */
package com.hikvision.hikconnect.playui.common.source

import java.util.concurrent.atomic.AtomicLong

import unnamed.DeviceCameraInfo

open class PlaySource {

    companion object {
        @JvmField
        var idCounter = AtomicLong(1)
    }

    @JvmField
    var sourceInfo: DeviceCameraInfo? = null // 设备摄像机信息

    var index: Int = 0

    val sourceId: Long = idCounter.getAndIncrement()

    var description: String = ""

    val channel: Int
        get() = getSourceInfo()?.cameraInfo?.channelNo ?: 0

    val deviceSerial: String?
        get() = getSourceInfo()?.cameraInfo?.deviceSerial

    open fun getSourceInfo(): DeviceCameraInfo? {
        return sourceInfo
    }

    /**
     * Serial ABC on channel 3 gives "ABC-3"; with no info it gives "null-0".
     */
    open fun getSerialChannel(): String {
        return "$deviceSerial-$channel"
    }

    override fun toString(): String {
        return StringBuilder("PlaySource[")
                .append(getSourceInfo()?.deviceInfo?.deviceSerial).append('-').append(getSourceInfo()?.cameraChannel?.channelNo)
                .append(']').toString()
    }

}
