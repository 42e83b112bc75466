package com.hikvision.hikconnect.axiom2.http.bean

/** A capability given as a list of allowed numbers: {"opt": [..], "def": ..}. */
open class OptionNumberListResp {
    var opt: List<Int>? = null
    var def: Int? = null
}
