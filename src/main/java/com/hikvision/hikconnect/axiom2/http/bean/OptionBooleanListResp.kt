package com.hikvision.hikconnect.axiom2.http.bean

/** A switch capability: {"opt": [true, false]}; an empty or missing opt means not supported. */
open class OptionBooleanListResp {
    var opt: List<Boolean>? = null
    var def: Boolean? = null
}
