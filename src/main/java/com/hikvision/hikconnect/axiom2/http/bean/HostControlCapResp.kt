package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * What the panel's control requests take: operate is present when arming, disarming and clearing
 * ask for the module operation code.
 */
class HostControlCapResp : BaseResponseStatusResp() {
    @SerializedName("HostControlCap")
    var hostControlCap: HostControlCap? = null

    class HostControlCap {
        var operate: OptionListResp? = null
        var isSptTestModuleOperateCode: Boolean? = null
    }
}
