package com.hikvision.hikconnect.test

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * A device's cloud-access network settings (ISAPI System/Network, XML) as the ISAPI test page reads and writes
 * them; elements not named here are skipped when read.
 */
@Root(name = "EZVIZ", strict = false)
@Keep
class DeviceConfigRequest {
    @field:Element(name = "enabled", required = false)
    var enabled: Boolean? = null

    @field:Element(name = "registerStatus", required = false)
    var registerStatus: Boolean? = null

    @field:Element(name = "verificationCode", required = false)
    var verificationCode: String? = null

    @field:Element(name = "streamPassword", required = false)
    var streamPassword: String? = null
}
