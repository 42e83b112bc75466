/*
 * Routes the play screens' device and camera lookups to the pair provider set last, and answers
 * null for every lookup until one is set.
 */
package com.hikvision.hikconnect.playui.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.playui.arouter.api.IPlayUICommonApi
import unnamed.CameraChannel
import unnamed.DeviceInfo3
import unnamed.PairProvider

/** Keeps the last pair provider set (the gateway box's player component sets one). */
@Route(path = "/playui/common/api")
class PlayUICommonApiImpl : IPlayUICommonApi {
    /**
     * Each setDevicePairProvider call replaces it, so only the latest provider is asked.
     */
    private var provider: PairProvider? = null

    override fun init(context: Context?) {}

    override fun setDevicePairProvider(provider: PairProvider) {
        this.provider = provider
    }

    /**
     * Null when no provider has been set; otherwise the provider's own answer.
     */
    override fun getDevicePair(deviceSerial: String, channel: Int): Pair<DeviceInfo3, CameraChannel>? =
        provider?.getDevicePair(deviceSerial, channel)
}
