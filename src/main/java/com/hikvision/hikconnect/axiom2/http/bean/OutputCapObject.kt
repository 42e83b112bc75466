/*
 * Gives ranges for id and subsystems and switch options for output and close.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/** Capability of a transmitter's output. */
class OutputCapObject {
    var id: RangeResp? = null
    var output: OptionBooleanListResp? = null
    var close: OptionBooleanListResp? = null
    var subSystemList: RangeResp? = null
}
