/*
 * Gson fills this from the status JSON, using the keys given in SerializedName. Each list may be
 * null, so readers must check for that.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** A switch's running state (ISAPI DeviceStatus): uptime in seconds, CPU, memory and PoE power. */
class DeviceStatus(
    @SerializedName("deviceUpTime")
    var deviceUpTime: Int,
    @SerializedName("deviceStatus")
    var deviceStatus: String?,
    @SerializedName("CPUList")
    var cpuList: List<CPU>?,
    @SerializedName("MemoryList")
    var memoryList: List<Memory>?,
    @SerializedName("POEPowerList")
    var powPowerList: List<POEPower>?
) {
    /**
     * A CPU entry's utilization stays 0 when the key is missing, because every parameter has a
     * default.
     */
    class CPU(
        @SerializedName("cpuUtilization")
        var cpuUtilization: Int = 0
    )

    /**
     * A memory entry's usage and available amount both stay 0 when the JSON leaves them out.
     */
    class Memory(
        @SerializedName("memoryUsage")
        var memoryUsage: Float = 0f,
        @SerializedName("memoryAvailable")
        var memoryAvailable: Float = 0f
    )
}
