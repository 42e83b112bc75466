package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** A port's traffic: send and receive rates and the shares of the bandwidth they use. */
data class PortSum(
    @SerializedName("sendRate")
    var sendRate: String = "0",
    @SerializedName("receiverRate")
    var receiverRate: String = "0",
    @SerializedName("sendTapeWidthUsage")
    var sendTapeWidthUsage: Float = 0f,
    @SerializedName("receiverTapeWidthUsage")
    var receiverTapeWidthUsage: Float = 0f
)
