/*
 * Holds the panel's advanced arming-option capability, with the reply's status fields inherited
 * from BaseResponseStatusResp.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The advanced settings capability: {"AdvancedParameterCap": {...}}. */
class AdvanceConfigCapResp : BaseResponseStatusResp(), IsapiData {
    @SerializedName("AdvancedParameterCap")
    var advancedParameterCap: AdvancedParameterCap? = null
}
