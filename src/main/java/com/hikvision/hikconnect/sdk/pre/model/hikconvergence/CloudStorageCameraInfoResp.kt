package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The cameras on the account's cloud storage box channels. */
class CloudStorageCameraInfoResp : BaseRespSaaS() {
    @JvmField
    var data: List<CameraInfo>? = null

    /** One device channel with cloud storage: its plan and the plan's state (CLOUD_SERVICE_STATE code). */
    class CameraInfo {
        @JvmField
        var deviceSerial: String? = null
        @JvmField
        var channelNo: Int = 0
        @JvmField
        var status: Int = 0
        @JvmField
        var packageName: String? = null
        /** 1 continuous recording, else event recording. */
        @JvmField
        var planType: Int = 0
        /** How many days the recordings are kept. */
        @JvmField
        var days: Int = 0
        @JvmField
        var startTime: Long = 0
        @JvmField
        var expireTime: Long = 0
    }
}
