package com.hikvision.hikconnect.playui.arouter.api

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.CameraChannel
import unnamed.DeviceInfo3
import unnamed.PairProvider

/** The play screens' common service: where a channel that the device store lacks is looked up. */
interface IPlayUICommonApi : IProvider {
    fun setDevicePairProvider(provider: PairProvider)

    /** The device and camera of [deviceSerial]'s channel [channel] that the provider knows; null without one. */
    fun getDevicePair(deviceSerial: String, channel: Int): Pair<DeviceInfo3, CameraChannel>?
}
