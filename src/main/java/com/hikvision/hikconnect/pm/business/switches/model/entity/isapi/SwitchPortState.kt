package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** One port in SwitchesWorkState: enabled, link state, run type (optical/electrical), traffic, failure state. */
data class SwitchPortState(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("enabled")
    var enabled: Boolean = false,
    @SerializedName("linkState")
    var linkState: String? = null,
    @SerializedName("portRunType")
    var portRunType: String? = null,
    @SerializedName("PortSum")
    var portSum: PortSum? = null,
    @SerializedName("portFailure")
    var portFailure: String? = null
)
