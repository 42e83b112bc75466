package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's advanced (arming option) settings: {"AdvancedParameter": {...}}. */
class AdvanceConfigInfo : BaseResponseStatusResp() {
    @SerializedName("AdvancedParameter")
    var AdvancedParameter: AdvancedParameter? = null

    /** The same settings (AdvancedParameter) under a lower-case name. */
    var advancedParameter: AdvancedParameter?
        @JvmName("advancedParameterValue") get() = AdvancedParameter
        @JvmName("setAdvancedParameterValue") set(value) { AdvancedParameter = value }
}
