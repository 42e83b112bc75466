package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The wireless server (access point) settings of a network interface ({"WirelessServer": {...}}). */
class WirelessServerResp : BaseResponseStatusResp() {
    @SerializedName("WirelessServer")
    var wirelessServer: Server? = null

    /** The panel runs its own WiFi access point. */
    val wifiApEnabled: Boolean?
        get() = wirelessServer?.wifiApEnabled

    class Server {
        var wifiApEnabled: Boolean? = null
    }
}
