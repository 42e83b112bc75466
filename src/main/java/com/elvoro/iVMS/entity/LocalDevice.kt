package com.elvoro.iVMS.entity

import unnamed.ICameraInfo
import unnamed.IDeviceInfo

/**
 * A device kept on the phone (added by IP or domain, not through the cloud): found by its database id, with
 * the cameras read from it.
 */
abstract class LocalDevice(val dbId: Long) : IDeviceInfo {

    /** The IP address or domain the device is reached at. */
    var address: String = ""

    /** The device's service port. */
    var port: Int = 0

    /** The user name the app logs in to the device with. */
    var userName: String = ""

    /** The password the app logs in to the device with. */
    var password: String = ""

    /** The device's cameras. */
    val cameras: MutableList<ICameraInfo> = ArrayList()

    /** The camera of channel type [channelType] and number [channelNo], or null when the device has none. */
    fun getCameraInfo(channelType: Int, channelNo: Int): ICameraInfo? =
        cameras.firstOrNull { it.getChannelType() == channelType && it.getChannelNo() == channelNo }
}
