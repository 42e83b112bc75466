/*
 * Lists the video resources related to a radar as device serial and channel ID pairs; the list
 * starts empty.
 */
package com.hikvision.hikconnect.devicesetting.model

import com.hikvision.hikconnect.network.bean.ProguardFree

class RadarRelatedVideoResourceModel : ProguardFree {
    var radarRelatedVideoResource: List<RelatedResource> = mutableListOf()

    class RelatedResource : ProguardFree {
        var relatedDeviceSerialNumber: String? = null

        var relatedChannelID: Int? = null
    }
}
