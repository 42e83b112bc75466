package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/**
 * One cell of a panel grid: its kind (border, septalSpace, port or none), the port's physical type, id and
 * shown id, its drawn state and two counters.
 */
data class PanelElement(
    @SerializedName("eleType")
    var eleType: String,
    @SerializedName("portPhyType")
    var portPhyType: String,
    @SerializedName("portID")
    var portId: Int,
    @SerializedName("portDispID")
    var portDispId: String,
    var portState: PanelPortState,
    var rowSpan: Int,
    var colSpan: Int
)
