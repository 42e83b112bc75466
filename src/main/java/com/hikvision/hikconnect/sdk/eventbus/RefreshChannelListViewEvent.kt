package com.hikvision.hikconnect.sdk.eventbus

import unnamed.ICameraInfo

/**
 * Asks the channel list to load again; [type] says what changed (0 when not said; 2 the cameras of
 * [cameraList] and 3 the camera [cameraInfo] are gone, so they leave the selection; 4 a refresh started).
 */
class RefreshChannelListViewEvent @JvmOverloads constructor(@JvmField val type: Int = 0) {
    @JvmField
    var cameraList: List<ICameraInfo> = emptyList()

    @JvmField
    var cameraInfo: ICameraInfo? = null
}
