/*
 * Holds one switch port's traffic statistics as read from JSON through Gson; only id takes an
 * explicit key, "ID", and the rest match by property name. Byte, packet and cast counts are kept
 * as strings, while speeds, peaks and ratios are floats.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

/**
 * Every property has a default of null for strings and zero for numbers, so any field missing from
 * the input stays at that value.
 */
@NoArgConstructor
data class PortStatistics(

    @SerializedName("ID")
    val id: Int = 0,

    val portName: String? = null,

    val sendBytes: String? = null,

    val sendBytesSpeed: Float = 0f,

    val sendPackets: String? = null,

    val sendPeakSpeed: Float = 0f,

    val recvBytes: String? = null,

    val recvBytesSpeed: Float = 0f,

    val recvPackets: String? = null,

    val recvPeakSpeed: Float = 0f,

    val inBandwidthRatio: Float = 0f,

    val outBandwidthRatio: Float = 0f,

    val inUniCast: String? = null,

    val outUniCast: String? = null,

    val inMultiCast: String? = null,

    val outMultiCast: String? = null,

    val inBroadCast: String? = null,

    val outBroadCast: String? = null,

    val lnkSta: Int = 0,

    val txUseR: Float = 0f,

    val rxUseR: Float = 0f
)
