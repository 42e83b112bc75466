package com.hikvision.hikconnect.sdk.cloud

import com.hikvision.hikconnect.ysplayer.api.model.playback.PlayCloudFile

/**
 * A record file of one channel's device ([deviceSerial]), kept in the cloud ([isCloud]) or on the device: its
 * span in milliseconds, its cover picture address ([coverPic], empty until its details are fetched) and the
 * key the cover is read with.
 */
class CloudFile {

    var startTime: Long = 0L

    var stopTime: Long = 0L

    var coverPic: String? = null

    var key: String? = null

    var deviceSerial: String? = null

    var isCloud: Boolean = true

    /** Whether the file's details (its cover address) are fetched. */
    fun hasDetail(): Boolean = !coverPic.isNullOrEmpty()

    /** The player's form of this file (its span and cover). */
    fun transferPlayCloudFile(): PlayCloudFile {
        return PlayCloudFile().also {
            it.startMillis = startTime
            it.stopMillis = stopTime
            it.coverPic = coverPic
        }
    }

    companion object {
        /** The cloud file that a player file stands for (its span and cover). */
        @JvmStatic
        fun wrap(file: PlayCloudFile): CloudFile {
            return CloudFile().also {
                it.startTime = file.startMillis
                it.stopTime = file.stopMillis
                it.coverPic = file.coverPic
            }
        }
    }
}
