package com.hikvision.hikconnect.axiom2.http.bean

/** The live state of a magnet/shock detector's two sensors. */
class MagnetShockCurrentStatus {
    var magnetOpenStatus: Boolean? = null
    var shockStatus: Boolean? = null
}
