package com.hikvision.hikconnect.sdk.pre.model.share

import com.hikvision.hikconnect.network.bean.ProguardFree

/**
 * A request of another account for a share of a device of this one ([subSerial]), with the rights
 * asked for: [permission], per camera [shareCameras], and for a panel [extPermission] (JSON of
 * ShareDeviceResp.ExtPermission).
 */
class RequestShareReceiveInfo : ProguardFree {
    var shareId: Int = 0
    var subSerial: String = ""
    var deviceName: String? = null
    /** The asking account. */
    var shareTo: String? = null
    var shareUserRemark: String? = null
    var permission: Int = 0
    var extPermission: String? = null
    var supportChannelNum: Int = 0
    /** A text the cloud gives for the rights asked for, shown instead of them when set. */
    var otherInfo: String? = null
    var shareCameras: List<ShareCamera> = ArrayList()

    /** Set while the row is shown: the request names enough to be accepted. */
    @Transient
    var isAllowAccept: Boolean = false

    class ShareCamera : ProguardFree {
        var channelNo: Int = 0
        var permission: Int = 0
    }
}
