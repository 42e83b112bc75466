package com.hikvision.hikconnect.playback.cloud

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.arouter.CloudPlaybackService
import unnamed.ChannelListCache

/**
 * Where a channel's recordings are played back from: the account's cloud storage channels the channel list
 * loaded (ChannelListCache.cloudDevices), else the channel itself.
 */
@Route(path = "/playback/cloud/service")
class CloudPlaybackServiceImpl : CloudPlaybackService {

    override fun init(context: Context?) {
    }

    /**
     * The channel (serial, channel number) to play back from: the cloud channel while its storage holds
     * recordings ([status] 1), else the device's own channel.
     */
    override fun getPlaybackSource(deviceSerial: String, channelNo: Int, status: Int): Pair<String, Int> {
        if (status == 1) {
            getCloudDeviceChannel(deviceSerial, channelNo, 0)?.let { return it }
        }
        return Pair(deviceSerial, channelNo)
    }

    /** The cloud channel storing the channel's records: the stored cloud entry of the same serial and channel. */
    override fun getCloudDeviceChannel(deviceSerial: String, channelNo: Int, deviceAddType: Int): Pair<String, Int>? {
        val cloud = ChannelListCache.cloudDevices.firstOrNull { it.serial == deviceSerial && it.channelNo == channelNo }
            ?: return null
        return Pair(cloud.serial ?: return null, cloud.channelNo)
    }
}
