package com.hikvision.hikconnect.sdk.pre.model.cloud

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.CloudStorageCameraInfoResp

/** A channel's cloud storage record: the device channel it belongs to and the plan the cloud reports for it. */
class CloudChannelInfo(@JvmField var cloudDevice: CloudDevice) {
    @JvmField
    var cameraInfo: CloudStorageCameraInfoResp.CameraInfo? = null
}

/** The device channel a cloud storage record is for. */
class CloudDevice(@JvmField var deviceSerial: String?, @JvmField var channelNo: Int)
