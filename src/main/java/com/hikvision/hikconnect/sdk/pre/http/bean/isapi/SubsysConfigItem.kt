package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

/** One entry of the panel's subsystem configuration list. */
class SubsysConfigItem {
    @SerializedName("SubSys")
    var subSys: SubsysConfigInfo? = null

    /** A subsystem's configuration: its id and whether it is in use. */
    class SubsysConfigInfo {
        var id: Int = 0
        var enabled: Boolean = true
    }
}
