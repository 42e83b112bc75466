package com.hikvision.hikconnect.axiom2.http.bean

/** A capability given as a list of allowed texts: {"opt": [..], "def": ..}. */
open class OptionListResp {
    var opt: List<String>? = null
    var def: String? = null
}
