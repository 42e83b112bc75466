package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 云回放所需的接口
 */
interface CloudPlaybackService : IProvider {

    /**
     * The result is never null. Callers get a String paired with an Int.
     */
    fun getPlaybackSource(deviceSerial: String, channelNo: Int, status: Int): Pair<String, Int>

    /**
     * The cloud channel (its serial and channel number) that stores the records of channel
     * [channelNo] of [deviceSerial], added to the account as [deviceAddType]; null when none is linked.
     */
    fun getCloudDeviceChannel(deviceSerial: String, channelNo: Int, deviceAddType: Int): Pair<String, Int>?
}
