package com.hikvision.hikconnect.sdk.pre.http.bean.cloud

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The account's channels that have cloud storage, as the cloud lists them. */
class CloudDeviceListResp : BaseRespV3() {
    @JvmField
    var cloudDevices: List<CloudDeviceInfo>? = null
}

/**
 * One channel's cloud storage: [serial] and [channelNo] name the channel, [enable] is 1 while its
 * storage is in use, [status] is 0 (storing), 1 (video stored) or 2 (expired).
 */
class CloudDeviceInfo {
    @JvmField
    var serial: String? = null

    @JvmField
    var channelNo: Int = 0

    @JvmField
    var status: Int = 0

    @JvmField
    var enable: Int = 0
}
