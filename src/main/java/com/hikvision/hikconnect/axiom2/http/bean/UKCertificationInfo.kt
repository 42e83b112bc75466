package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class UKCertificationInfo : BaseResponseStatusResp(){
        /**
         * JSON keys begin with uppercase letters, unlike the property names.
         */
        @SerializedName("UKLocalCertificationEnabled")
        var uKLocalCertificationEnabled: Boolean? = null
        @SerializedName("ATPFaultSendDelayTime")
        var atpFaultSendDelayTime: Int? = null
    }
