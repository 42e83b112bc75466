package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** The answer of the switch panel request. */
data class SwitchPanelStatus(
    @SerializedName("PanelStatus")
    var panelStatus: PanelStatus
)
