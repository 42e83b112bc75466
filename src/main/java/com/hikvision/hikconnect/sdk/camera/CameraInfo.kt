package com.hikvision.hikconnect.sdk.camera

/** A camera as the channel lists name it (CameraInfoEx and the gateway box's cameras are ones). */
typealias CameraInfo = com.hikvision.hikconnect.routertemp.api.model.ICameraInfo
