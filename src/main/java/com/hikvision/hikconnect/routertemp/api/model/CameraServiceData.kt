package com.hikvision.hikconnect.routertemp.api.model

/** One channel of a device as the SDK service hands it to other modules: its number and name. */
data class CameraServiceData(
    val channelNo: Int,
    val cameraName: String?
)
