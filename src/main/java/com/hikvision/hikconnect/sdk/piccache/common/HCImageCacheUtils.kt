package com.hikvision.hikconnect.sdk.piccache.common

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx

object HCImageCacheUtils {
    /** A camera's picture cache key: its device serial and channel. */
    @JvmStatic
    fun getCacheKey(camera: CameraInfoEx?): String = "${camera?.deviceSerial}_${camera?.channelNo ?: 0}"
}
