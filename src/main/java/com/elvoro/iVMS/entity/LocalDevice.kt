package com.elvoro.iVMS.entity

import unnamed.ICameraInfo
import unnamed.IDeviceInfo

/**
 * A device kept on the phone (added by IP or domain, not through the cloud): found by its database id, with
 * the cameras read from it.
 */
abstract class LocalDevice(val dbId: Long) : IDeviceInfo {

    /** The device's cameras. */
    val cameras: MutableList<ICameraInfo> = ArrayList()

    /** The camera of channel type [channelType] and number [channelNo], or null when the device has none. */
    fun getCameraInfo(channelType: Int, channelNo: Int): ICameraInfo? =
        cameras.firstOrNull { it.getChannelType() == channelType && it.getChannelNo() == channelNo }
}
