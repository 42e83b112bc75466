/*
 * Wraps an optional DeviceMeta holding a response's error details.
 */
package com.hikvision.hikconnect.devicesetting.model

import com.hikvision.hikconnect.network.bean.ProguardFree

class MoreInfo : ProguardFree {
    var deviceMeta: DeviceMeta? = null
}
