/*
 * Response body with the radar's related video resources and error details in moreInfo.
 */
package com.hikvision.hikconnect.devicesetting.model

import com.hikvision.hikconnect.network.bean.BaseRespV3

class RadarLinkChannelModel : BaseRespV3() {
    var data: RadarRelatedVideoResourceModel? = null
    var moreInfo: MoreInfo? = null
}
