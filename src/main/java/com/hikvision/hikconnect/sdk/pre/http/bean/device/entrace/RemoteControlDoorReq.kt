package com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace

import com.google.gson.annotations.SerializedName

/** The ISAPI remote door command: [cmd] ("open", "close", "alwaysOpen", "alwaysClose") and the door's [password]. */
class RemoteControlDoorReq {
    @SerializedName("cmd")
    var cmd: String? = null

    @SerializedName("password")
    var password: String? = null
}
