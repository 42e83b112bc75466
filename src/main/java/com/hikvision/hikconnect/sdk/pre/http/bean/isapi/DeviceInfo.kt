package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import org.simpleframework.xml.Root

/** The device information written to a device with PUT /ISAPI/System/deviceInfo (XML body). */
@Root(name = "DeviceInfo", strict = false)
class DeviceInfo
