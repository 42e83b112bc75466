/*
 * Carries per-event import data: a devIndex that selects the indexed API endpoints, and an image
 * whose resourcesContent becomes the imported file path.
 */
package com.hikvision.hikconnect.msg.page.misinformation

import com.hikvision.hikconnect.network.bean.ProguardFree

class EventMisInformationCustomInfo : ProguardFree {
    var falseAlarmReductionEnabled: Int? = null
    var devIndex: String? = null
    var image: Image? = null

    class Image : ProguardFree {
        var resourcesContent: String? = null
        var resourcesContentType: String? = null
    }
}
