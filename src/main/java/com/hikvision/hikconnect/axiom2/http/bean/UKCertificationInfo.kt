/*
 * Settings whose JSON keys start with uppercase letters, mapped by SerializedName onto fields
 * whose names start lowercase.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class UKCertificationInfo : BaseResponseStatusResp(){
        @JvmField
        @SerializedName("UKLocalCertificationEnabled")
        var uKLocalCertificationEnabled: Boolean? = null
        @JvmField
        @SerializedName("ATPFaultSendDelayTime")
        var atpFaultSendDelayTime: Int? = null

        fun getUKLocalCertificationEnabled(): Boolean? = uKLocalCertificationEnabled

        fun setUKLocalCertificationEnabled(enabled: Boolean?) {
            uKLocalCertificationEnabled = enabled
        }

        fun getAtpFaultSendDelayTime(): Int? = atpFaultSendDelayTime

        fun setAtpFaultSendDelayTime(seconds: Int?) {
            atpFaultSendDelayTime = seconds
        }
    }
