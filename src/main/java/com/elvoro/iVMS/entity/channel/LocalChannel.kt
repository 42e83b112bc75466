package com.elvoro.iVMS.entity.channel

import unnamed.CameraChannel

/**
 * A channel of a device kept on the phone (added on the local network, found by its database id
 * [deviceDbId], not by a cloud serial). The channel type is the device's channel kind; type 3 has no
 * record playback.
 */
class LocalChannel(
    val deviceDbId: Long,
    private val serial: String,
    private val number: Int,
    private val type: Int,
    private val name: String?,
    private val online: Boolean
) : CameraChannel {

    override fun getDeviceId(): String = serial

    override fun getDeviceSerial(): String = serial

    override fun getChannelNo(): Int = number

    override fun getChannelType(): Int = type

    override fun getCameraName(): String? = name

    override fun isOnline(): Boolean = online

    /** A device kept on the phone is the user's own: nothing of it is shared. */
    override fun isSharing(): Boolean = false

    /** Add type 0: added locally (1 cloud, 2 gateway box). */
    override fun getDeviceAddType(): Int = 0

    override fun hasChannelZero(): Boolean = false

    /** The phone logs into the device itself, so playback is never refused by a share permission. */
    override fun getRemotePlayPermission(): Int = 1

    override fun getPowerPrecent(): Int = 0
}
