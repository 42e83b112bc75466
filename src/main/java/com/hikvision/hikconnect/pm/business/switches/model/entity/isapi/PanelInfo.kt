package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** One grid of the switch's panel: its size and its cells. */
data class PanelInfo(
    @SerializedName("row")
    var row: Int,
    @SerializedName("col")
    var col: Int,
    @SerializedName("ElementList")
    var elementList: List<PanelElement>
)
