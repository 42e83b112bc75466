package com.hikvision.hikconnect.axiom2.http.bean

/**
 * One zone's configuration as the panel wraps it: {"Zone": {...}}. The answer of a zone config
 * request and the body of a zone config change.
 */
class ZoneItemConfigInfo : BaseResponseStatusResp() {
    /** The property name is the JSON key "Zone", so it keeps the capital letter. */
    var Zone: ZoneConfigResp? = null
}
