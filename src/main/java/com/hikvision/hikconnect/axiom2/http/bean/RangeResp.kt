package com.hikvision.hikconnect.axiom2.http.bean

/** A capability given as a range: {"min": .., "max": ..}. */
open class RangeResp {
    var min: Int? = null
    var max: Int? = null
    var def: Int? = null
}
