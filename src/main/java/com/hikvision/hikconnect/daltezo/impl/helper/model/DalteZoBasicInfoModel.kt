/*
 * Describes the router's basic-info response: the connection type, the number of connected devices
 * and the upload and download bandwidth, all held in the nested Data object.
 */
package com.hikvision.hikconnect.daltezo.impl.helper.model

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class DalteZoBasicInfoModel : BaseRespV3(), ProguardFree {

    /**
     * Stays null until a response fills it, so callers must check it before reading any field.
     */
    var data: Data? = null

    class Data : ProguardFree {
        var netConnectType: String? = null

        // 已接入设备数
        var teminalNum: Int? = 0

        // 上传带宽
        var uploadSpeed: Int? = 0

        // 下载带宽
        var downloadSpeed: Int? = 0
    }
}
