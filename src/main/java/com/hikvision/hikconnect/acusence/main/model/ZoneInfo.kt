package com.hikvision.hikconnect.acusence.main.model

/** One channel (zone) of an AcuSense device: its number, name, partition and alarm state. */
class ZoneInfo(
    val channelNo: Int,
    var name: String?,
    var subsysId: Int,
    var status: String? = null,
    var alarm: Boolean = false
) {
    /** A camera of the device is on the same channel. */
    var hasCamera: Boolean = false
}
