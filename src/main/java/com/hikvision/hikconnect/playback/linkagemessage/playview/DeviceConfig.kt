package com.hikvision.hikconnect.playback.linkagemessage.playview

import com.hikvision.hikconnect.routertemp.api.constant.Constant

/** The kind of device the app runs on, as the linkage message play view lays itself out for it. */
internal object DeviceConfig {
    val isPad: Boolean
        get() = Constant.isPad
}
