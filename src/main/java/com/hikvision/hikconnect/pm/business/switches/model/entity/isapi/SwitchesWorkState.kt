package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** The state of every port of a switch and where the first port sits on the panel. */
class SwitchesWorkState {
    @SerializedName("PortStateList")
    var portStateList: List<SwitchPortState> = emptyList()

    @SerializedName("panelPortType")
    var panelPortType: String? = null
}
