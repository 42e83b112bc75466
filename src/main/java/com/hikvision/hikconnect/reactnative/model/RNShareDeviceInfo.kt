/*
 * Pairs a device serial and permission with a nullable list of shared cameras.
 */
package com.hikvision.hikconnect.reactnative.model

import java.util.ArrayList

data class RNShareDeviceInfo (
    val permission: Int,
    var sharesCameras: ArrayList<RNShareCameraInfo>?,
    var deviceSerial: String?
)
