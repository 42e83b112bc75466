package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** PoE power of a switch in watts: in use, the most it can give, the peak of the last week. */
data class POEPower(
    @SerializedName("usedPower")
    var usedPower: Float = 0f,
    @SerializedName("fullPower")
    var fullPower: Float = 0f,
    @SerializedName("weekPOECrest")
    var weekPOECrest: Float = 0f
)
