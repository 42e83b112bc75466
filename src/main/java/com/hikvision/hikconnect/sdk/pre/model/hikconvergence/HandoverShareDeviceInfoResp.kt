/*
 * Extends the SaaS base response with devices offered for handover sharing.
 */
package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

class HandoverShareDeviceInfoResp : BaseRespSaaS() {

    /**
     * Defaults to an empty list.
     */
    var data: List<HandoverDeviceInfo> = ArrayList()

    class HandoverDeviceInfo {
        var deviceSerial: String = ""
        var deviceName: String = ""
        var companyName: String = ""

    }
}
