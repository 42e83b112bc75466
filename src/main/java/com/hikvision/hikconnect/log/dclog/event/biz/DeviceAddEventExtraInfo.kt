package com.hikvision.hikconnect.log.dclog.event.biz

import com.hikvision.hikconnect.utils.JsonUtils

/** The extra info of an add-device log event: the device's serial and model and how it joins the network, as JSON. */
class DeviceAddEventExtraInfo @JvmOverloads constructor(
    val deviceSerial: String?,
    val model: String? = null,
    val netConfigType: String? = null
) {
    override fun toString(): String = JsonUtils.toJson(this)
}
