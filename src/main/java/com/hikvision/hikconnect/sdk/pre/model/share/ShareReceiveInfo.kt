package com.hikvision.hikconnect.sdk.pre.model.share

import com.hikvision.hikconnect.network.bean.ProguardFree

/** A device another account shares with this one, waiting to be accepted or declined. */
class ShareReceiveInfo : ProguardFree {
    var shareId: Int = 0
    var deviceSerial: String? = null
    var deviceName: String? = null
    /** The sharing account. */
    var owner: String? = null
}
