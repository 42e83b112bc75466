package com.hikvision.hikconnect.sdk.eventbus

/**
 * Posted on the default EventBus about a playback download: [type] 125 finished, 112 stopped by
 * the device, 102 started; any other type failed with [errorCode].
 */
class PlaybackDownloadEvent(@JvmField val type: Int, @JvmField val errorCode: Int = 0) {
    companion object {
        const val TYPE_START = 102
        const val TYPE_STOPPED = 112
        const val TYPE_FAILED = 124
        const val TYPE_SUCCESS = 125
    }
}
