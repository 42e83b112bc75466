package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The register mode capability: {"RegisterModeCap": {"deviceType": {"opt": [...]}}}. */
class RegisterModeCapResp : BaseResponseStatusResp() {
    @SerializedName("RegisterModeCap")
    var registerModeCap: RegisterModeCap? = null

    class RegisterModeCap {
        /** The device types (RegisterModeDevTypeEnum types) the panel can enrol in register mode. */
        var deviceType: OptionListResp? = null
    }
}
