package com.hikvision.hikconnect.sdk.pre.model.cloud

/** A channel's cloud storage record: the device channel it belongs to. */
class CloudChannelInfo(@JvmField var cloudDevice: CloudDevice)

/** The device channel a cloud storage record is for. */
class CloudDevice(@JvmField var deviceSerial: String?, @JvmField var channelNo: Int)
