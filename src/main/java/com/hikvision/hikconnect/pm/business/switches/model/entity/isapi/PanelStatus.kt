package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** The panel of a switch: rows and columns of grids. */
data class PanelStatus(
    @SerializedName("row")
    var row: Int,
    @SerializedName("col")
    var col: Int,
    @SerializedName("PanelInfoList")
    var panelInfoList: List<PanelInfo>
)
