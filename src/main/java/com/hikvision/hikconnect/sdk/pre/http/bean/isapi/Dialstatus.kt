/*
 * Simple XML mapping that reads only SignalStrength, skips other children, and defaults to 0.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Dialstatus", strict = false)
data class Dialstatus(

    @field:Element(name = "SignalStrength", required = false)
    var signalStrength: Int = 0
)
